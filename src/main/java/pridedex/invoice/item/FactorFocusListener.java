/*
 * Focus listener that selects all text in its InvoiceItemDialog's factor field whenever that field
 * gains focus, so a typed value replaces the old one.
 */
package pridedex.invoice.item;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

@SuppressWarnings({"PrivateMemberAccessBetweenOuterAndInnerClass",
"PrivateConstructorAccessedFromAnonymousClass"})
final/*package*/ class FactorFocusListener extends FocusAdapter
{
private InvoiceItemDialog dialog;

FactorFocusListener(InvoiceItemDialog dialog)
{
	super();
	this.dialog=dialog;
}

@Override
public final void focusGained(FocusEvent event)
{
	dialog.factorField.selectAll();
}
} // FactorFocusListener
