package pridedex.billing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards to the owner's rechnungenErstellen.
 */
final/*package*/ class RechnungenErstellenListener implements ActionListener
{
private FaelligeRechnungenPanel owner;

RechnungenErstellenListener(FaelligeRechnungenPanel owner)
{
	this.owner = owner;
}

@Override
public final void actionPerformed(ActionEvent e)
{
	owner.rechnungenErstellen();
}
} // RechnungenErstellenListener
