package pridedex.invoice.item;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener bound to an InvoiceDialog.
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
public final void actionPerformed(ActionEvent e){}

} // ItemEditListener
