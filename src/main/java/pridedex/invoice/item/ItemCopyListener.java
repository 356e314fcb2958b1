package pridedex.invoice.item;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards to the owner's copyItem.
 */
@SuppressWarnings({"PrivateMemberAccessBetweenOuterAndInnerClass",
"PrivateConstructorAccessedFromAnonymousClass"})
final/*package*/ class ItemCopyListener implements ActionListener
{
private InvoiceDialog owner;

ItemCopyListener(InvoiceDialog owner)
{
	this.owner = owner;
}

@Override
public final void actionPerformed(ActionEvent e)
{
	// Passes the event unchanged, so copyItem sees the original source.
	owner.copyItem(e);
}
} // ItemCopyListener
