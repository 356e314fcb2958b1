/*
 * Focus listener that selects all text in its InvoiceItemDialog's price field whenever that field
 * gains focus, so a typed value replaces the old one.
 */
package pridedex.invoice.item;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

@SuppressWarnings({"PrivateMemberAccessBetweenOuterAndInnerClass",
"PrivateConstructorAccessedFromAnonymousClass"})
final/*package*/ class PriceFocusListener extends FocusAdapter
{
private InvoiceItemDialog dialog;

PriceFocusListener(InvoiceItemDialog dialog)
{
	super();
	this.dialog=dialog;
}

@Override
public final void focusGained(FocusEvent event)
{
	dialog.priceField.selectAll();
}
} // PriceFocusListener
