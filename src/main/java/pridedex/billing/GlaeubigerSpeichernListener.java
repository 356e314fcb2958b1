package pridedex.billing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards to the owner's glaeubigerSpeichern.
 */
final/*package*/ class GlaeubigerSpeichernListener implements ActionListener
{
private SepaPanel owner;

GlaeubigerSpeichernListener(SepaPanel owner)
{
	this.owner = owner;
}

@Override
public final void actionPerformed(ActionEvent e)
{
	owner.glaeubigerSpeichern();
}
} // GlaeubigerSpeichernListener
