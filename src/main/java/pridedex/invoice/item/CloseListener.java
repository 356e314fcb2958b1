/*
 * Action listener that InvoiceItemDialog binds to the Escape key on its root pane; like the cancel
 * button, it hides the dialog without saving or notifying anyone.
 */
package pridedex.invoice.item;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings({"PrivateMemberAccessBetweenOuterAndInnerClass",
"PrivateConstructorAccessedFromAnonymousClass"})
final/*package*/ class CloseListener implements ActionListener
{
private InvoiceItemDialog dialog;

CloseListener(InvoiceItemDialog dialog)
{
	this.dialog=dialog;
}

@Override
public final void actionPerformed(ActionEvent event)
{
	// Hit escape for leaving the window:
	dialog.setVisible(false);
}
} // CloseListener
