/*
 * Key listener that the InvoiceItemDialog constructor adds to its amount field; it keeps the
 * dialog reference, and its keyPressed handler performs no action.
 */
package pridedex.invoice.item;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

@SuppressWarnings({"PrivateMemberAccessBetweenOuterAndInnerClass",
"PrivateConstructorAccessedFromAnonymousClass"})
final/*package*/ class AmountKeyListener extends KeyAdapter
{
private InvoiceItemDialog dialog;

AmountKeyListener(InvoiceItemDialog dialog)
{
	super();
	this.dialog=dialog;
}

@Override
public final void keyPressed(KeyEvent e) {}
} // AmountKeyListener
