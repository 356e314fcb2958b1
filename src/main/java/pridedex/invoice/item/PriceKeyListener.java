/*
 * Key listener that the InvoiceItemDialog constructor adds to its price field; it keeps the dialog
 * reference, and its keyPressed handler performs no action.
 */
package pridedex.invoice.item;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

@SuppressWarnings({"PrivateMemberAccessBetweenOuterAndInnerClass",
"PrivateConstructorAccessedFromAnonymousClass"})
final/*package*/ class PriceKeyListener extends KeyAdapter 
{
private InvoiceItemDialog dialog;

PriceKeyListener(InvoiceItemDialog dialog)
{
	super();
	this.dialog=dialog;
}

@Override
public final void keyPressed(KeyEvent e) {}
} // PriceKeyListener
