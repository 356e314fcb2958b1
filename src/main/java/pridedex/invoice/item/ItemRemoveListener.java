package pridedex.invoice.item;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener bound to an InvoiceDialog.
 */
@SuppressWarnings({"PrivateMemberAccessBetweenOuterAndInnerClass",
"PrivateConstructorAccessedFromAnonymousClass"})
final/*package*/ class ItemRemoveListener implements ActionListener
{
private InvoiceDialog owner;

ItemRemoveListener(InvoiceDialog owner)
{
	this.owner=owner;
}

@Override
public final void actionPerformed(ActionEvent e){}
} // ItemRemoveListener
