/*
 * A MIDlet that shows a form with a tone length field and volume and frequency gauges, and plays
 * one tone through Manager.playTone when the start command is chosen. The constructor fetches the
 * Display, and startApp builds the form and registers this object as its command listener, so
 * commandAction handles the about, exit and start commands. The frequency field is recomputed from
 * the gauge just before each tone is played.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.midlet.MIDlet;

public class Tone
    extends MIDlet
    implements CommandListener
    {

    private Display display;

    private Command
        exitCommand  = new Command("Выход", Command.EXIT, 10),
        startCommand = new Command("Пуск", Command.OK, 2)
    ;

    public Command
        aboutCommand = new Command("О программе", Command.SCREEN, 0);

    public Gauge
        frequencyGauge,
        volumeGauge;

    public TextField
        lengthField;

    public int
        frequency;

    public Tone()
        {
        // Fetched once here so that startApp and commandAction share the same Display.
        display = Display.getDisplay(this);
        }

    public void startApp()
        {
        // startApp runs at launch and again on resume; each call builds new gauges and a new
        // field, so values the user set earlier are replaced.
        Form f = new Form("Ультразвук");
        // The gauge ranges over 0..63; the later setValue(35) replaces the initial 2.
        frequencyGauge = new Gauge("Частота (Hz): ", true, 63, 2);
        // Numeric input; nine digits keep the parsed length within int, e.g. at most 999999999 ms.
        lengthField = new TextField("Длина (ms): ", "999999999", 9, TextField.NUMERIC);
        volumeGauge = new Gauge("Громкость: ", true, 100, 2);
        // Volume starts at 100, the top of playTone's volume range.
        volumeGauge.setValue(100);
        frequencyGauge.setValue(35);
        f.append(lengthField);
        f.append(volumeGauge);
        f.append(frequencyGauge);
        f.addCommand(exitCommand);
        f.addCommand(aboutCommand);
        f.addCommand(startCommand);
        f.setCommandListener(this);
        display.setCurrent(f);
        }

    public void destroyApp(boolean unconditional)
        {
        }

    public void pauseApp()
        {
        }

    public void commandAction(Command c, Displayable s)
        {
        if(c == aboutCommand) {
        try {
            // If the icon cannot be loaded, the IOException is swallowed and no alert is shown.
            Image icon = Image.createImage("/ico.png");
            Alert a = new Alert(
            "О программе",
            "Автор: Sample Studio\n" +
            "WEB: tone.example\n" +
            "E-mail: author@tone.example\n" +
            "Если программа вам понравилась, то вы всегда можете нам помочь!\n" +
            "*************\n" +
            "R000000000000\n" +
            "E000000000000\n" +
            "Z000000000000\n" +
            "B000000000000\n" +
            "*************. Программа создана для воспроизведения тонов произвольной частоты. Если программа вам понравилась, вы можете поддержать автора: Z000000000001,   E000000000001.",
            icon,
            null);
            // After 4000 ms the alert closes and the form shown before it comes back.
            a.setTimeout(4000);
            display.setCurrent(a);
            } catch(IOException ioe) {}
            }
        if (c == exitCommand)
            {
            // destroyApp does nothing, so notifyDestroyed alone ends the MIDlet.
            destroyApp(false);
            notifyDestroyed();
            }
        if (c == startCommand) {
            int gauge = frequencyGauge.getValue();
            // gauge steps of 8 map to 17 Hz increments
            frequency = (gauge / 8) * 17;
            try {
            int length = Integer.parseInt(lengthField.getString());
            // playTone takes a MIDI note number, 0..127, and volume 0..100; an empty or negative
            // length raises IllegalArgumentException and shows the error alert.
            Manager.playTone(frequency, length, volumeGauge.getValue());
            } catch(MediaException me) {
            } catch(IllegalArgumentException iae) {
           // Any IllegalArgumentException reaches this alert, including the NumberFormatException
           // from a non-numeric length; a MediaException is dropped silently.
           Alert a = new Alert("Ошибка",
                "Неверное значение частоты!!! Проверте значение.",
                null, AlertType.ERROR);
            display.setCurrent(a);
            }
            }
        }

    }
