/*
 * Action listener that passes each event unchanged to its owner InvoiceDialog's deleteItem, so the
 * owner can read the event source and decides what happens.
 */
package pridedex.invoice.item;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings({"PrivateMemberAccessBetweenOuterAndInnerClass",
"PrivateConstructorAccessedFromAnonymousClass"})
final/*package*/ class ItemDeleteListener implements ActionListener
{
private InvoiceDialog owner;

ItemDeleteListener(InvoiceDialog owner)
{
	this.owner = owner;
}

@Override
public final void actionPerformed(ActionEvent e)
{
	owner.deleteItem(e);
}
} // ItemDeleteListener
