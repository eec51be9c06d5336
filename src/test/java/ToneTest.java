/*
 * Tests start the Tone MIDlet inside MicroEmulator's headless host on a background thread, poll
 * until a new Tone instance is current, then wait for its form to appear. Commands are found by
 * label in the host's command list and sent through the host, as its menu would send them. Each
 * test then checks the resulting form values, fields or alert screens.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Each test starts Tone in MicroEmulator's headless host and gives commands the way the host does.
 */
public class ToneTest
    {

    private Tone tone;

    private Form form;

    @Before
    public void start() throws Exception
        {
        System.setProperty("java.awt.headless", "true");
        // Kept so the polling loop does not accept a Tone left from an earlier test.
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        // Host runs on its own thread, loading the Tone class through the system class loader.
        new Thread(() -> Headless.main(new String[] {"--appclassloader", "system", "Tone"})).start();
        // Up to 200 polls of 50 ms, about 10 seconds; stops once a Tone differing from before is
        // current.
        for (int i = 0; i < 200 && (tone == null || tone == before); i++)
            {
            Thread.sleep(50);
            MIDlet m = MIDletBridge.getCurrentMIDlet();
            tone = m instanceof Tone ? (Tone) m : null;
            }
        form = current(Form.class);
        }

    /** Waits for the host to show a screen of this type; its screens change on its own event thread. */
    private <T> T current(Class<T> type) throws InterruptedException
        {
        // Same 10-second bound; after that, the cast throws ClassCastException if another screen
        // is current.
        for (int i = 0; i < 200 && !type.isInstance(Display.getDisplay(tone).getCurrent()); i++)
            {
            Thread.sleep(50);
            }
        return type.cast(Display.getDisplay(tone).getCurrent());
        }

    /** Gives the form's command with this label through the host, as its menu does. */
    private void command(String label)
        {
        DisplayAccess host = MIDletBridge.getMIDletAccess(tone).getDisplayAccess();
        Vector commands = host.getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++)
            {
            CommandUI c = (CommandUI) commands.elementAt(i);
            if (c.getCommand().getLabel().equals(label))
                {
                // The form is passed as the displayable, so the MIDlet's listener sees the command
                // as coming from its own screen.
                host.commandAction(c.getCommand(), form);
                return;
                }
            }
        // An unknown label fails the test instead of passing silently.
        throw new AssertionError("no command " + label);
        }

    @Test
    public void launchShowsTheForm()
        {
        assertEquals("Ультразвук", form.getTitle());
        // Relies on item order: text field first, then the two gauges.
        assertEquals("999999999", ((TextField) form.get(0)).getString());
        assertEquals(100, ((Gauge) form.get(1)).getValue());
        assertEquals(35, ((Gauge) form.get(2)).getValue());
        assertEquals(3, MIDletBridge.getMIDletAccess(tone).getDisplayAccess().getCurrentUI().getCommandsUI().size());
        }

    @Test
    public void startPlaysTheGaugeNote() throws Exception
        {
        // Gauge value 63 is expected to give frequency 119 after Start.
        tone.frequencyGauge.setValue(63);
        command("Пуск");
        assertEquals(119, tone.frequency);
        // Empty length makes Start show an error alert instead of playing.
        tone.lengthField.setString("");
        command("Пуск");
        assertEquals("Ошибка", current(Alert.class).getTitle());
        }

    @Test
    public void aboutShowsTheAlert() throws Exception
        {
        command("О программе");
        Alert a = current(Alert.class);
        assertEquals("О программе", a.getTitle());
        assertTrue(a.getString().startsWith("Автор:"));
        assertNotNull(a.getImage());
        assertEquals(4000, a.getTimeout());
        }

    @Test
    public void exitEndsTheMidlet()
        {
        command("Выход");
        // After exit the bridge no longer holds a context for this MIDlet.
        assertNull(MIDletBridge.getMIDletContext(tone));
        }
    }
