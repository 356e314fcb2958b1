package pridedex.invoice.item;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards to the owner's removeItem.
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
public final void actionPerformed(ActionEvent e)
{
	// Passes the event unchanged, so removeItem sees the original source.
	owner.removeItem(e);
}
} // ItemRemoveListener
