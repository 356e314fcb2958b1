/*
 * Action listener on the dialog's cancel button that only hides the InvoiceItemDialog, so nothing
 * in the form is validated, written or passed to its listener.
 */
package pridedex.invoice.item;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings({"PrivateMemberAccessBetweenOuterAndInnerClass",
"PrivateConstructorAccessedFromAnonymousClass"})
final/*package*/ class CancelListener implements ActionListener
{
private InvoiceItemDialog dialog;

CancelListener(InvoiceItemDialog dialog)
{
	this.dialog=dialog;
}

@Override
public final void actionPerformed(ActionEvent event)
{
	dialog.setVisible(false);
}
} // CancelListener
