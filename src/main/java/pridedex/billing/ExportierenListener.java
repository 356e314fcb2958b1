package pridedex.billing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards to the owner's exportieren.
 */
final/*package*/ class ExportierenListener implements ActionListener
{
private SepaPanel owner;

ExportierenListener(SepaPanel owner)
{
	this.owner = owner;
}

@Override
public final void actionPerformed(ActionEvent e)
{
	owner.exportieren();
}
} // ExportierenListener
