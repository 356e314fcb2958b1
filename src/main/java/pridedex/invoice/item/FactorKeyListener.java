/*
 * Key listener that the InvoiceItemDialog constructor adds to its factor field; it keeps the
 * dialog reference, and its keyPressed handler performs no action.
 */
package pridedex.invoice.item;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

@SuppressWarnings({"PrivateMemberAccessBetweenOuterAndInnerClass",
"PrivateConstructorAccessedFromAnonymousClass"})
final/*package*/ class FactorKeyListener extends KeyAdapter
{
private InvoiceItemDialog dialog;

FactorKeyListener(InvoiceItemDialog dialog)
{
	super();
	this.dialog=dialog;
}

@Override
public final void keyPressed(KeyEvent e) {}
} // FactorKeyListener
