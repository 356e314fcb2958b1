/*
 * Named Swing action that writes a computed date into the owning InvoiceDialog's dateField: it
 * offsets the current date through TmDatum.getDatum_Plus and formats the result for display with
 * the owner's controller.
 */
package pridedex.invoice.item;

import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;

import tmtemplate.tmUtils.TmDatum;

@SuppressWarnings({"PrivateMemberAccessBetweenOuterAndInnerClass",
"PrivateConstructorAccessedFromAnonymousClass"})
final/*package*/ class DateFillAction extends AbstractAction
{
private InvoiceDialog owner;

	
DateFillAction(InvoiceDialog owner,String name)
{
	super(name);
	
	this.owner = owner;
}
	

@Override
public final void actionPerformed(ActionEvent event)
{
	
	Date targetDate;
	targetDate=TmDatum.getDatum_Plus(TmDatum.getCurDatum(), 5, 14);
	owner.dateField.setText(TmDatum.dateToGui(owner.controller, targetDate));
}
} // DateFillAction
