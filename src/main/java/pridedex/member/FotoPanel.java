/*
 * Shows a member's photo and replaces it with an image file chosen from disk. The photo is located
 * by scanning the image folder for a name starting with member_<id>. and is stored there under
 * that name with the source's extension. A button click opens the chooser, uebernehmeFoto swaps
 * the file, and zeigeFoto reloads and scales the label, both at construction and after every swap.
 */
package pridedex.member;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileNameExtensionFilter;

import tmtemplate.Controller;
import tmtemplate.TmTemplate;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.einstellungen.miListe.InterfacePanel_Edit;

/**
 * Teilbereich in den MemberEditPanel
 * Das Foto des Mitglieds: eine Bilddatei DATA_PFAD/DATA_PFAD_IMG/member_<id>.<endung>.
 */
public final class FotoPanel extends JPanel implements ActionListener {

  public static String title; //für den Tab (liste > edit-panel)

  private Controller controller;
  private int mitgliedId;

  public FotoPanel(Controller controller1, InterfacePanel_Edit parentTabcontroller, DataboxZeile obj, int rowId) {
    controller = controller1;
    mitgliedId = rowId;
    title = controller.s("foto");
    // initComponents must come first, because it creates the button and label used below. Its
    // fixed button text is then replaced by the localized one.
    initComponents();
    waehlenButton.setText(controller.s("foto_waehlen"));
    zeigeFoto();
  }

  /** Die gespeicherte Bilddatei des Mitglieds oder null. */
  File getFotoDatei() {
    // listFiles returns null when the folder is missing or unreadable; that case is treated as an
    // empty folder, so the method returns null.
    File[] dateien = new File(TmTemplate.DATA_PFAD, TmTemplate.DATA_PFAD_IMG).listFiles();
    for (File f : dateien == null ? new File[0] : dateien) {
      // The dot after the id keeps ids apart: for id 42, member_42.png matches but member_421.png
      // does not. The first match in listing order wins.
      if (f.getName().startsWith("member_" + mitgliedId + ".")) {
        return f;
      }
    }
    return null;
  }

  /** Kopiert die Bilddatei als Foto des Mitglieds (ersetzt ein vorhandenes) und zeigt es. */
  void uebernehmeFoto(File quelle) throws Exception {
    File alt = getFotoDatei();
    if (alt != null) {
      // The old file is deleted first because the new extension may differ. Otherwise
      // member_42.png and member_42.jpg could both exist, and the old one could still be found.
      Files.delete(alt.toPath());
    }
    String name = quelle.getName();
    // Takes the text after the last dot in lower case, so Bild.JPG gives jpg. A name without a dot
    // gives the whole name, because lastIndexOf returns -1.
    String endung = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    File ziel = new File(new File(TmTemplate.DATA_PFAD, TmTemplate.DATA_PFAD_IMG), "member_" + mitgliedId + "." + endung);
    Files.copy(quelle.toPath(), ziel.toPath(), StandardCopyOption.REPLACE_EXISTING);
    zeigeFoto();
  }

  private void zeigeFoto() {
    File f = getFotoDatei();
    if (f == null) {
      fotoLabel.setIcon(null);
      fotoLabel.setText(controller.s("kein_foto"));
      return;
    }
    ImageIcon bild = new ImageIcon(f.getPath());
    // Caps the longer side at 300 and never enlarges: 1200 by 800 gives factor 0.25 and 300 by
    // 200, while 200 by 100 keeps factor 1. The divisor stays at least 1.
    double faktor = Math.min(1.0, 300.0 / Math.max(1, Math.max(bild.getIconWidth(), bild.getIconHeight())));
    fotoLabel.setText("");
    fotoLabel.setIcon(new ImageIcon(bild.getImage().getScaledInstance(
            (int) (bild.getIconWidth() * faktor), (int) (bild.getIconHeight() * faktor), Image.SCALE_SMOOTH)));
  }

  public void actionPerformed(ActionEvent e) {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(new FileNameExtensionFilter(controller.s("foto"), "jpg", "jpeg", "png", "gif"));
    // Cancelling the chooser leaves the photo unchanged.
    if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
      return;
    }
    try {
      uebernehmeFoto(chooser.getSelectedFile());
    } catch (Exception ex) {
      // Delete and copy errors are shown through the controller rather than leaving the event
      // handler.
      controller.showFehler(ex);
    }
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    fotoLabel = new JLabel();
    waehlenButton = new JButton();

    fotoLabel.setHorizontalAlignment(JLabel.CENTER);
    fotoLabel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    waehlenButton.setText("Foto wählen");
    waehlenButton.addActionListener(this);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(fotoLabel, GroupLayout.PREFERRED_SIZE, 310, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(waehlenButton))
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(fotoLabel, GroupLayout.PREFERRED_SIZE, 310, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(waehlenButton)
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
  }//GEN-END:initComponents


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JLabel fotoLabel;
  private JButton waehlenButton;
  // End of variables declaration//GEN-END:variables
}
