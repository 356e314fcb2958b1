/*
 * Action listener that passes each event unchanged to its owner InvoiceDialog's printItem, so the
 * owner can read the event source and decides what happens.
 */
package pridedex.invoice.item;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings({"PrivateMemberAccessBetweenOuterAndInnerClass",
"PrivateConstructorAccessedFromAnonymousClass"})
final/*package*/ class ItemPrintListener implements ActionListener
{
private InvoiceDialog owner;

ItemPrintListener(InvoiceDialog owner)
{
	this.owner = owner;
}

@Override
public final void actionPerformed(ActionEvent e)
{
	owner.printItem(e);
}

} // ItemPrintListener
