package pridedex.invoice.item;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save button handler of InvoiceItemDialog.
 */
final/*package*/ class SaveListener implements ActionListener
{
private InvoiceItemDialog dialog;

SaveListener(InvoiceItemDialog dialog)
{
	this.dialog=dialog;
}

@Override
public final void actionPerformed(ActionEvent event)
{
	// save() validates, stores the row and hides the dialog.
	dialog.save();
}
} // SaveListener
