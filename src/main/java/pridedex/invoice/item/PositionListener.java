package pridedex.invoice.item;

import tmtemplate.einstellungen.IListener;

/**
 * Listener that InvoiceItemDialog calls with the saved position; forwards to the owner's positionGespeichert.
 */
final/*package*/ class PositionListener implements IListener
{
private InvoiceDialog owner;

PositionListener(InvoiceDialog owner)
{
	this.owner = owner;
}

@Override
public final void updateListener(Object object)
{
	owner.positionGespeichert();
}
} // PositionListener
