package pridedex.invoice.item;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener bound to an InvoiceDialog.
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
public final void actionPerformed(ActionEvent e){}
} // ItemCopyListener
