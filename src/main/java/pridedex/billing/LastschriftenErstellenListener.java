package pridedex.billing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards to the owner's lastschriftenErstellen.
 */
final/*package*/ class LastschriftenErstellenListener implements ActionListener
{
private SepaPanel owner;

LastschriftenErstellenListener(SepaPanel owner)
{
	this.owner = owner;
}

@Override
public final void actionPerformed(ActionEvent e)
{
	owner.lastschriftenErstellen();
}
} // LastschriftenErstellenListener
