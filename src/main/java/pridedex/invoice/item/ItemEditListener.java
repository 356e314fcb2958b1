package pridedex.invoice.item;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards to the owner's editItem.
 */
@SuppressWarnings({"PrivateMemberAccessBetweenOuterAndInnerClass",
"PrivateConstructorAccessedFromAnonymousClass"})
final/*package*/ class ItemEditListener implements ActionListener
{
private InvoiceDialog owner;

ItemEditListener(InvoiceDialog owner)
{
	this.owner = owner;
}

@Override
public final void actionPerformed(ActionEvent e)
{
	// Passes the event unchanged, so editItem sees the original source.
	owner.editItem(e);
}

} // ItemEditListener
