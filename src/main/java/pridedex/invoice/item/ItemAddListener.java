package pridedex.invoice.item;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards to the owner's addItem.
 */
@SuppressWarnings({"PrivateMemberAccessBetweenOuterAndInnerClass",
"PrivateConstructorAccessedFromAnonymousClass"})
final/*package*/ class ItemAddListener implements ActionListener
{
private InvoiceDialog owner;

ItemAddListener(InvoiceDialog owner)
{
	this.owner = owner;
}

@Override
public final void actionPerformed(ActionEvent e)
{
	// Passes the event unchanged, so addItem sees the original source.
	owner.addItem(e);
}
} // ItemAddListener
