/*
 * Modal Swing dialog that creates or edits one invoice item and stores it as a row of databox
 * table 10001. The constructor builds and centers the form, calls initTexts for localized texts
 * and blank defaults, and then, when a row is given, copies its columns into the fields. Field
 * events use the codes handed to TmListeners: feldeGeaendert keeps amount equal to factor times
 * price (codes 1 to 3), toggles the to-date field (4) and saves (10). save runs validateInput,
 * copies the form into a row with writeToRow, adds or updates it, passes it to the listener and
 * hides the dialog.
 */
package pridedex.invoice.item;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.Databox_Combobox;
import tmtemplate.einstellungen.IListener;
import tmtemplate.gui.FehlerMeldungController;
import tmtemplate.tmUtils.TmBetrag;
import tmtemplate.tmUtils.TmDatum;
import tmtemplate.tmUtils.TmListeners;
import tmtemplate.tmUtils.TmListenersInterface;
import tmtemplate.tmUtils.TmTextArea;
import tmtemplate.tmUtils.TmTextEdit;
import tmtemplate.tmUtils.TmTimestamp;
import tmtemplate.tmUtils.TmUtils;

@SuppressWarnings({ "FinalMethodInFinalClass", "PrivateMemberAccessBetweenOuterAndInnerClass", "PrivateConstructorAccessedFromAnonymousClass" })
public final class InvoiceItemDialog extends JDialog implements TmListenersInterface
{
// The row being edited. It is null for a new item until the first successful save, which stores
// the created row here so that later saves update it instead of adding another.
private DataboxZeile row;
// Id written into the row on save, taken from the passed row or, for a new item, from a fresh
// controller.newDto().
private int rowId;
// Invoice this item belongs to; it is written as text into column 3.
private int invoiceId;
// Value for column 0. initTexts sets it to the current timestamp, and an existing row with a
// non-empty column 0 replaces it with its own.
private String timestamp;

// Receives the saved row through updateListener after each successful save.
private IListener listener;

// False until the constructor finishes and again while feldeGeaendert runs; isFormInitialisiert
// reads it.
private boolean formReady = false;

// Supplies the parent window, localized strings, the currency sign and the data tables. It is
// assigned only after the component block, so no code before that assignment may use it.
private Controller controller;

private JButton saveButton, cancelButton;
private JCheckBox billToCheckBox;
private JComboBox itemCombo;
private JLabel itemLabel, factorLabel, priceLabel, amountLabel, priceCurrencyLabel, amountCurrencyLabel, idLabel, dateLabel;
private JPanel formPanel;
private JScrollPane scrollPane;
private JTextArea descriptionArea;
private JTextField idField;
/*package*/ JTextField factorField;
/*package*/ JTextField priceField;
/*package*/ JTextField amountField;
// toDateField is enabled only while billToCheckBox is ticked, and its value is stored only then.
private JTextField fromDateField, toDateField;

// The order of steps matters: build and lay out the components, pack and center, store the
// arguments, reset through initTexts, then load an existing row and register listeners. If a row
// were loaded before initTexts, its values would be wiped.
public InvoiceItemDialog(Controller controller, DataboxZeile row, IListener listener, int invoiceId)
{
	// The dialog is modal and owned by the controller's GUI window, so a setVisible(true) call on
	// it blocks until the dialog is hidden.
	super(controller.getGui(), true);

{
	// Init components:
	saveButton = new JButton();
	cancelButton = new JButton();
	formPanel = new JPanel();
	scrollPane = new JScrollPane();
	descriptionArea = new JTextArea();
	itemLabel = new JLabel();
	idField = new JTextField();
	idLabel = new JLabel();
	dateLabel = new JLabel();
	fromDateField = new JTextField();
	billToCheckBox = new JCheckBox();
	toDateField = new JTextField();
	factorLabel = new JLabel();
	priceLabel = new JLabel();
	amountLabel = new JLabel();
	factorField = new JTextField();
	itemCombo = new JComboBox();
	priceField = new JTextField();
	priceCurrencyLabel = new JLabel();
	amountField = new JTextField();
	amountCurrencyLabel = new JLabel();

	// Init dialog:
	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	// initTexts later overwrites the title and the label, button and field texts set in this
	// block.
	setTitle("Rechnungsposition ändern");

	// Init save button:
	saveButton.setIcon(new ImageIcon(getClass().getResource("/save 24-24.png")));
	saveButton.setText("Speichern");
	saveButton.addActionListener(new SaveListener(this));

	// Init cancel button:
	cancelButton.setIcon(new ImageIcon(getClass().getResource("/cancel_24.png")));
	cancelButton.setText("Abbrechen");
	cancelButton.addActionListener(new CancelListener(this));

	// Init description area:
	descriptionArea.setColumns(20);
	descriptionArea.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13)); // NOI18N
	descriptionArea.setLineWrap(true);
	descriptionArea.setRows(2);
	descriptionArea.setWrapStyleWord(true);
	scrollPane.setViewportView(descriptionArea);

	// Init item label:
	itemLabel.setText("Rechnungsposition:");

	// Init id field:
	idField.setText("jTextField1");

	// Init id label:
	idLabel.setText("Kennung:");

	// Init date label:
	dateLabel.setText("Leistungsdatum / ab:");

	// Init from date field:
	fromDateField.setText("jTextField5");

	// Init "bis" checkbox:
	billToCheckBox.setText("bis:");

	// Init to date field:
	toDateField.setText("jTextField6");

	// Init factor label:
	factorLabel.setText("Faktor:");

	// Init price label:
	priceLabel.setText("Preis:");

	// Init amount label:
	amountLabel.setText("Betrag:");

	// Init factor field:
	factorField.setText("jTextField2");
	// Selecting all text on focus lets a typed value replace the old one; the price and amount
	// fields get the same pair of listeners.
	factorField.addFocusListener(new FactorFocusListener(this));
	factorField.addKeyListener(new FactorKeyListener(this));

	// Init item combo:
	itemCombo.setEditable(true);
	itemCombo.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

	// Init price field:
	priceField.setText("26.566,99");
	priceField.addFocusListener(new PriceFocusListener(this));
	priceField.addKeyListener(new PriceKeyListener(this));

	// Init price "currency" label:
	priceCurrencyLabel.setText("EUR");

	// Init amount field:
	amountField.setText("jTextField4");
	amountField.addFocusListener(new AmountFocusListener(this));
	amountField.addKeyListener(new AmountKeyListener(this));

	// Init amount "currency" label:
	amountCurrencyLabel.setText("EUR");

	// Init form panel:
	GroupLayout formPanelLayout = new GroupLayout(formPanel);
	formPanel.setLayout(formPanelLayout);
	// Horizontally there is one column of right-aligned labels, then the inputs. The description
	// grows from 405 px, the factor, amount and to-date fields are about 90 px wide, and the
	// to-date field sits beside the 'bis' check box.
	formPanelLayout.setHorizontalGroup(
		formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(formPanelLayout.createSequentialGroup()
			.addContainerGap()
			.addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
				.addComponent(amountLabel)
				.addComponent(priceLabel)
				.addComponent(factorLabel)
				.addComponent(dateLabel)
				.addComponent(itemLabel)
				.addComponent(idLabel))
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 405, Short.MAX_VALUE)
				.addGroup(formPanelLayout.createSequentialGroup()
					.addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(factorField, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
						.addComponent(idField, GroupLayout.Alignment.LEADING)
						.addComponent(fromDateField, GroupLayout.Alignment.LEADING))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(formPanelLayout.createSequentialGroup()
							.addComponent(billToCheckBox)
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(toDateField, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
							.addGap(0, 0, Short.MAX_VALUE))
						.addComponent(itemCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
				.addGroup(formPanelLayout.createSequentialGroup()
					.addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(amountField, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
						.addComponent(priceField))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(priceCurrencyLabel, GroupLayout.Alignment.TRAILING)
						.addComponent(amountCurrencyLabel, GroupLayout.Alignment.TRAILING))
					.addGap(0, 0, Short.MAX_VALUE)))
			.addContainerGap())
	);
	// Vertically the rows run description, id, dates, factor with item combo, price, then amount.
	// Each row is baseline-aligned and the description is fixed at 60 px high.
	formPanelLayout.setVerticalGroup(
		formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(formPanelLayout.createSequentialGroup()
			.addContainerGap()
			.addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(itemLabel)
				.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(idField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(idLabel))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(dateLabel)
				.addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(billToCheckBox)
				.addComponent(toDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(factorLabel)
				.addComponent(factorField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(itemCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(priceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(priceCurrencyLabel))
				.addComponent(priceLabel))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(amountCurrencyLabel))
				.addComponent(amountLabel))
			.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	);

	// Init content pane:
	GroupLayout layout = new GroupLayout(getContentPane());
	getContentPane().setLayout(layout);
	// The form panel spans the full width on top, and the save and cancel buttons, 33 px high, are
	// pushed to the right edge below it.
	layout.setHorizontalGroup(
		layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addComponent(formPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		.addGroup(layout.createSequentialGroup()
			.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(saveButton)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(cancelButton)
			.addContainerGap())
	);
	layout.setVerticalGroup(
		layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(layout.createSequentialGroup()
			.addComponent(formPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
				.addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
			.addContainerGap())
	);

	// pack must come before the centering below, because getWidth and getHeight only hold the real
	// size once the dialog has been sized.
	pack();

}

	// Hit 'escape' for dialog close.
	getRootPane().registerKeyboardAction(new CloseListener(this),
		KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),JComponent.WHEN_IN_FOCUSED_WINDOW);

	// Move dialog to screen center:
	Toolkit toolkit = Toolkit.getDefaultToolkit();
	// Example: a 1920×1080 screen and a 600×300 dialog give the location (660, 390).
	Dimension screenSize = toolkit.getScreenSize();
	setLocation((screenSize.width - this.getWidth()) / 2,
		(screenSize.height - this.getHeight()) / 2);

	// The arguments are stored here, before initTexts, because initTexts reads controller.
	this.controller = controller;
	this.row = row;
	this.listener = listener;
	this.invoiceId = invoiceId;

	// Init texts and reset fields:
	{
		// This resets every field to its default and sets timestamp to now, so the row-loading
		// code below must run after it.
		initTexts();
	}

	if(row==null)
	{
		// New row: only take the id from a fresh row
		DataboxZeile newRow = controller.newDto();

		// The DTO created here only supplies the id. save creates another DTO and gives it this
		// id.
		rowId = newRow.getId();
	}
	else
	{
		// Edit existing row:

		rowId = row.getId();

		// This keeps the row's original column 0 timestamp. When that column is empty, the current
		// timestamp from initTexts stays and is written on save.
		if (!(row.get(0).isEmpty()))
		{
			timestamp = row.get(0);// 0 - Registriert ab / Zeit
		}
	}

	// Columns are copied into the form, and the two date columns are converted from database
	// format to GUI format.
	if (row != null)
	{
		descriptionArea.setText(row.get(5)); // 5 - Description
		idField.setText(row.get(6)); // 6 - ID
		factorField.setText("" + row.get(9)); // 9 - Faktor
		TmUtils.setComboItem(row.get(10), itemCombo); // 10 - Item
		priceField.setText(row.get(8)); // 8 - Preis
		amountField.setText(row.get(14)); // 14 - Betrag

            // Datum "ab" in db-Format einlesen, in gui-Format formatieren und
            // anzeigen:
            fromDateField.setText(TmDatum.dbToGui(controller, row.get(16))); // 16 - Ab Datum

            // Datum "bis" in db-Format einlesen, in gui-Format formatieren und
            // anzeigen:
            toDateField.setText(TmDatum.dbToGui(controller, row.get(17))); // 17 - Bis Datum

		// A non-empty column 17 ticks the 'bis' box, because writeToRow fills that column only
		// when the box is ticked. updateBillToEnabled then enables the to-date field.
		if (!(row.get(17).isEmpty()))
		{
			billToCheckBox.setSelected(true);
		}

		updateBillToEnabled();
	}

	// Tastaturevents/focusEvents:
	TmListeners.initListener(this, factorField, 1);
	TmListeners.initListener(this, priceField, 2);
	TmListeners.initListener(this, amountField, 3);
	TmListeners.initListener(this, billToCheckBox, 4);

	// Each of these components is registered with code 10, the code on which feldeGeaendert calls
	// save.
	TmListeners.initEnterListener(this,factorField,10);
	TmListeners.initEnterListener(this,priceField,10);
	TmListeners.initEnterListener(this,amountField,10);
	TmListeners.initEnterListener(this,idField,10);
	TmListeners.initEnterListener(this,fromDateField,10);
	TmListeners.initEnterListener(this,toDateField,10);
	TmListeners.initEnterListener(this,itemCombo,10);

	descriptionArea.requestFocus();

	// Set last, so isFormInitialisiert reports true only once every field is filled and every
	// listener is registered.
	formReady = true; // Damit die Event-Listeners auch
						// wissen, dass die GUI erstellt ist.

}

// Sets localized texts, resets every input to its blank default and picks the default item. The
// constructor calls it once, before any row data is loaded.
private void initTexts()
{
	
	// Dialog:
	setTitle(controller.s("rechnungsposition"));
	
	// Labels:
	itemLabel.setText(controller.s("rechnungsposition")+":");
	idLabel.setText(controller.s("kennung")+":");
	dateLabel.setText(controller.s("leistungsdatum_/_ab")+":");
	billToCheckBox.setText(controller.s("bis")+":");
	factorLabel.setText(controller.s("faktor")+":");
	priceLabel.setText(controller.s("preis")+":");
	amountLabel.setText(controller.s("betrag")+":");
	
	// Buttons:
	saveButton.setText(controller.s("speichern"));
	cancelButton.setText(controller.s("abbrechen"));
	
	// Price and amount fields:
	priceCurrencyLabel.setText(controller.getWaehrungszeichen());
	amountCurrencyLabel.setText(controller.getWaehrungszeichen());

	// A fresh timestamp is taken on each reset. For an existing row, the constructor replaces it
	// with column 0 when that column is set.
	timestamp = TmTimestamp.getCurTimeStamp(); // Timestamp erstellen für:
												// Registriert ab / Zeit

	descriptionArea.setText(""); // Textfeld leeren
	TmTextArea.turnOffTabs(descriptionArea);
	idField.setText(""); // Textfeld leeren
	// The factor defaults to 1, so entering a price for a new item makes the amount equal that
	// price through feldeGeaendert code 2.
	factorField.setText("1,00"); // Factor:
	priceField.setText(""); // Preis:
	amountField.setText(""); // Betrag:
	fromDateField.setText(""); // Datum "ab":
	toDateField.setText(""); // Datum "bis":

	// The check box is still unticked at this point, so this leaves the to-date field disabled.
	updateBillToEnabled();

	// Combobox "itemCombo" mit Daten aus Databox füllen:
	Databox_Combobox.fillComboAusDatabox(controller, itemCombo, 10040, 0, 6);

	// Standardmäßig das erste mit "J" markierte Item selektieren:
	for (DataboxZeile zeile : controller.getData().getTabelle(10040, 0).getZeilen())
	{
		// Only the first row of table 10040 whose column 4 is "J" is used, and its column 6
		// chooses the item. With no such row, the combo keeps the selection fillComboAusDatabox
		// left.
		if (zeile.get(4).equals("J"))
		{
			TmUtils.setComboItem(zeile.get(6), itemCombo);
			break;
		}
	}
}

// Copies the form into the given row, using the column layout the constructor reads back: 0 and 2
// timestamps, 3 invoice id, 5 description, 6 id, 8 price, 9 factor, 10 item, 14 amount, 16 and 17
// dates.
private void writeToRow(DataboxZeile zeile)
{
	// The id and the columns 0, 2 and 3 are written first. If the amounts below fail to parse, the
	// method returns with only these changed.
	zeile.setId(rowId);
	zeile.set(0, timestamp); // 0 - Registriert ab / Zeit
	
	// "Registriert bis"-Zeitstempel = "Registriert ab"-Zeitstempel, wenn kein
	// Eintrag besteht. sonst jetzigen Zeitstempel erzeugen:
	if (zeile.get(2).isEmpty()) zeile.set(2, timestamp);// 2 - Registriert bis / Zeit
	else zeile.set(2, TmTimestamp.getCurTimeStamp()); // Timestamp erstellen für:
														// Registriert bis / Zeit

	zeile.set(3, "" + invoiceId);// 3 - Rechnungs-ID
	
	// All three amounts are parsed before any of them is written, so one bad value leaves columns
	// 5 to 17 untouched. save calls validateInput first, and that method parses the same texts.
	TmBetrag factor;
	TmBetrag price;
	TmBetrag amount;
	
	try
	{
		factor = TmBetrag.parseString(factorField.getText());
		price = TmBetrag.parseString(priceField.getText());
		amount = TmBetrag.parseString(amountField.getText());
	}
	catch(Exception ex)
	{
		controller.showUnerwartetenFehler();
		return;
	}
	
	zeile.set(5, descriptionArea.getText()); // 5 - Leistungsbezeichnung
	zeile.set(6, idField.getText()); // 6 - ID
	// The parsed values are stored through toString, so the row holds TmBetrag's own text rather
	// than the raw input.
	zeile.set(9, factor.toString()); // 9 - Faktor
	zeile.set(10, TmUtils.getComboValue(itemCombo)); // 10 - Item
	zeile.set(8, price.toString()); // 8 - Preis
	zeile.set(14, amount.toString()); // 14 - Betrag

	zeile.set(16, TmDatum.guiToDb_onheNull(controller, fromDateField.getText())); // 16 - Ab Datum

	// An unticked box clears column 17, and that empty value leaves the box unticked when the row
	// is opened again.
	if (billToCheckBox.isSelected())
	{
		zeile.set(17, TmDatum.guiToDb_onheNull(controller, toDateField.getText())); // 17 - Bis Datum
	}
	else
	{
		zeile.set(17, "");
	}
}

// Collects every invalid field into one message and shows it. Returns true only when none failed.
private boolean validateInput()
{
	// Fehlermeldungs-Objekt:
	FehlerMeldungController fehler = new FehlerMeldungController();

	// An empty from-date is accepted; only non-empty text must convert to a date.
	Date fromDate;
	if (!(fromDateField.getText().isEmpty()))
	{
		fromDate = TmDatum.guiToDate(controller, fromDateField.getText());

		if(fromDate==null)
		{
			fehler.addFehlerInkorrektesFeld(controller.s("ab"));
		}
	}

	// "bis"-Datum nur überprüfen, wenn checkbox aktiviert
	Date toDate;

	// The to-date is checked whenever the box is ticked, whatever the text. When the box is
	// unticked, any text in the field is ignored here and writeToRow does not store it.
	if (billToCheckBox.isSelected())
	{
		toDate = TmDatum.guiToDate(controller, toDateField.getText());
		if(toDate==null)
		{
			fehler.addFehlerInkorrektesFeld(controller.s("bis"));
		}
	}

	// Each amount is parsed in its own try block, so one failure does not hide the others; the
	// parsed values are discarded.
	try
	{
		TmBetrag factor = TmBetrag.parseString(factorField.getText());
	}
	catch(Exception ex){fehler.addFehlerInkorrektesFeld(controller.s("faktor"));}
	
	try
	{
		TmBetrag price = TmBetrag.parseString(priceField.getText());
	}
	catch(Exception ex){fehler.addFehlerInkorrektesFeld(controller.s("preis"));}
	
	try
	{
		TmBetrag amount = TmBetrag.parseString(amountField.getText());
	}
	catch(Exception ex){fehler.addFehlerInkorrektesFeld(controller.s("betrag"));}
	
	// With at least one error, a single message listing every failed field is shown and nothing is
	// saved.
	if(fehler.istFehlerhaft())
	{
		fehler.showFehlermeldung(controller);
		return false;
	}
	
	return true;
}

/*package*/ final void save()
{
	// Wenn keine Fehler auftauchen:
	if(validateInput())
	{
		// Warten-Mauszeiger einschalten:
		controller.setCursorWait();
		
		// On the first save of a new item, a fresh DTO gets the id reserved in the constructor, is
		// added to table 10001 and becomes row, so the next save takes the update branch.
		if (row == null)
		{
			DataboxZeile newRow = controller.newDto();
			newRow.setId(rowId);
			writeToRow(newRow);
			controller.getData().add(10001, newRow);
			row = newRow;
		}
		else
		{
			// An existing row is changed in place, then its table entry is updated.
			writeToRow(row);
			controller.getData().updateTabelle(10001, row);
		}

		// Mauszeiger wieder in den Ursprünglichen Zustand versetzen:
		controller.setCursorDefault();
            listener.updateListener(row); // Notify listener about the saved row
		// Hiding this modal dialog returns control to a caller blocked in setVisible(true).
		setVisible(false);

	} // if (validateInput())
}// save()

// True once the constructor has finished, except while feldeGeaendert is running.
public final boolean isFormInitialisiert()
{
	return formReady;
}

// toDateField is enabled exactly when the 'bis' box is ticked.
private void updateBillToEnabled()
{
	if(billToCheckBox.isSelected()) TmTextEdit.setEnabled(toDateField,true);
	else TmTextEdit.setEnabled(toDateField,false);
}


// Handles the codes registered in the constructor: 1 and 2 recompute the amount, 3 the factor, 4
// the to-date field state, and 10 saves. Any other code changes nothing.
public final void feldeGeaendert(int field)
{
	// formReady stays false for the whole call and is set back to true at the end, including after
	// a code 10 save.
	formReady = false;
	if(field == 1)
	{
		try
		{
			TmBetrag factor = TmBetrag.parseString(factorField.getText());
			TmBetrag price = TmBetrag.parseString(priceField.getText());
			// When the factor or price changes, amount = factor × price; for example, factor 2 and
			// price 15 give 30. If either text fails to parse, the empty catch leaves the amount
			// as it was.
			TmBetrag amount = factor.multiplizieren(price);
			amountField.setText(amount.toString());
		}
		catch(Exception ex){}
	} // if(field == 1)
	else if(field == 2)
	{
		try
		{
			TmBetrag factor = TmBetrag.parseString(factorField.getText());
			TmBetrag price = TmBetrag.parseString(priceField.getText());
			TmBetrag amount = factor.multiplizieren(price);
			amountField.setText(amount.toString());
		}
		catch(Exception ex){}
	} // if(field == 2)
	else if(field == 3)
	{
		try
		{
			// When the amount changes, factor = amount ÷ price; for example, amount 45 and price
			// 15 give factor 3. The price is not touched, and a parse failure leaves the factor as
			// it was.
			TmBetrag price = TmBetrag.parseString(priceField.getText());
			
			TmBetrag amount = TmBetrag.parseString(amountField.getText());
			TmBetrag factor = amount.dividieren(price);
			factorField.setText(factor.toString());
		}
		catch(Exception ex){}
	} // if(field == 3)
	else if(field==4)
	{
		// When the 'bis' box changes, the to-date field is enabled or disabled to match.
		updateBillToEnabled();
	} // if(field==4)
	else if(field==10)
	{
		// save only shows the error message if validation fails; otherwise it stores the row and
		// hides the dialog.
		save();
	} // if(field==10)
	formReady = true;
}// feldeGeaendert(int field)

} // InvoiceItemDialog
