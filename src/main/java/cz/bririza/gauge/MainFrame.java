/*
 * Shows an undecorated, always-on-top, 80%-opaque window that holds a MainPanel gauge and feeds it
 * live data through a jinsim SimpleClient. The constructor builds the actions and the right-click
 * popup menu, then loads connection settings from gauge.properties. show() must run next, because
 * it creates the panel and the client that the Start, Stop, Exit and Demo actions use. Settings
 * writes the properties file and enables Start, while Start and Stop switch each other's enabled
 * state around connecting and closing the client. A left-button drag moves the window, since it
 * has no title bar.
 */
package cz.bririza.gauge;

import com.sun.awt.AWTUtilities;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import net.sf.jinsim.SimpleClient;
import net.sf.jinsim.UDPChannel;

public class MainFrame {
	public static Logger log;

	static {
		try {
			boolean append=false;
			// With append set to false, f1tvgauge.log is truncated on every start, and the handler
			// receives all levels because the logger level is ALL.
			FileHandler fh = new FileHandler("f1tvgauge.log", append);
			fh.setFormatter(new SimpleFormatter());
			// создаем логгер
			log = Logger.getLogger("TestLog");
			log.addHandler(fh);
			log.setLevel(Level.ALL);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Action names serve both as ActionMap keys and as popup menu labels, since each action passes
	 * its name to the AbstractAction constructor.
	 */
	private static final String ACTION_EXIT = "Exit";
	private static final String ACTION_DEMO = "Demo";
	private static final String ACTION_START = "Start";
	private static final String ACTION_STOP = "Stop";
	private static final String ACTION_SETTINGS = "Settings";
	private static final String PROP_SERVER = "server";
	private static final String PROP_PORT = "port";
	private static final String PROP_PASSWORD = "password";
	private static final String FILE_PROPERTIES = "gauge.properties";

	private TestDialog testDialog;
	private JFrame mainFrame;
	private MainPanel mainPanel;
	/**
	 * moveWindow is true only between a left-button press and its release; startX and startY hold
	 * the press point relative to the frame.
	 */
	private boolean moveWindow = false;
	private int startX, startY;
	private JPopupMenu menu;
	private ActionMap actionMap;
	private SimpleClient client;
	private Properties prop;

	public MainFrame() {
		mainFrame = new JFrame("F1 TV gauge");
		mainFrame.setUndecorated(true);
		mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		mainFrame.setAlwaysOnTop(true);
		mainFrame.addMouseMotionListener(new FrameMouseMotionListener());
		mainFrame.addMouseListener(new FrameMouseListener());
		// The actions must exist before initMenu runs, because it fetches them from actionMap to
		// fill the popup.
		actionMap = initActions();
		menu = initMenu();
		prop = new Properties();
		try (FileInputStream in = new FileInputStream(new File(FILE_PROPERTIES))) {
			prop.load(in);
		} catch (Exception ex) {
			// A missing or unreadable properties file leaves prop empty, and Start stays disabled
			// until Settings saves a file successfully.
			actionMap.get(ACTION_START).setEnabled(false);
			log.throwing(getClass().getName(), "MainFrame", ex);
		}
	}

	public void show() {
		AWTUtilities.setWindowOpacity(mainFrame, 0.8f);
		AWTUtilities.setWindowOpaque(mainFrame, false);
		mainPanel = new MainPanel();
		client = new SimpleClient();
		// Registering mainPanel as a listener routes every packet the client receives to
		// MainPanel.packetReceived.
		client.addListener(mainPanel);
		mainPanel.setPreferredSize(new Dimension(350, 350));
		mainFrame.getContentPane().add(mainPanel);
		mainFrame.setSize(new Dimension(500, 600));
		mainFrame.setLocation(300, 50);
		mainFrame.validate();
		// pack resizes the frame to the panel's preferred 350x350 size, which replaces the size
		// set just above.
		mainFrame.pack();
		mainFrame.setVisible(true);

	}

	public static void main(String[] args) {
		MainFrame mf = new MainFrame();
		mf.show();
	}

	private JPopupMenu initMenu() {
		// Assigns the menu field directly; the constructor then stores the same returned instance
		// again.
		menu = new JPopupMenu();
		menu.add(actionMap.get(ACTION_START));
		menu.add(actionMap.get(ACTION_STOP));
		menu.add(actionMap.get(ACTION_DEMO));
		menu.add(actionMap.get(ACTION_SETTINGS));
		menu.addSeparator();
		menu.add(actionMap.get(ACTION_EXIT));
		return menu;
	}

	private ActionMap initActions() {
		ActionMap am = new ActionMap();
		am.put(ACTION_EXIT, new ActionExit());
		am.put(ACTION_DEMO, new ActionDemo());
		am.put(ACTION_STOP, new ActionStop());
		am.put(ACTION_START, new ActionStart());
		am.put(ACTION_SETTINGS, new ActionSettings());
		// Stop starts disabled because no connection exists yet.
		am.get(ACTION_STOP).setEnabled(false);
		return am;
	}

	private class FrameMouseMotionListener implements MouseMotionListener {

		@Override
		public void mouseDragged(MouseEvent e) {
			if (moveWindow) {
				// Subtracting the press offset keeps the grabbed point under the cursor: pressing
				// at (40,20) and dragging to screen (500,300) places the frame at (460,280).
				int x = e.getXOnScreen() - startX;
				int y = e.getYOnScreen() - startY;
				mainFrame.setBounds(x, y, mainFrame.getBounds().width,
						mainFrame.getBounds().height);
			}
		}

		@Override
		public void mouseMoved(MouseEvent e) {
		}

	}

	private class FrameMouseListener implements MouseListener {

		@Override
		public void mouseClicked(MouseEvent e) {
		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mouseExited(MouseEvent e) {
		}

		@Override
		public void mousePressed(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1) {
				moveWindow = true;
				startX = e.getX();
				startY = e.getY();
			} else if (e.getButton() == MouseEvent.BUTTON3) {
				menu.show(mainFrame, e.getX(), e.getY());
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1) {
				moveWindow = false;
			}
		}

	}

	private class ActionSettings extends AbstractAction {
		public ActionSettings() {
			super(ACTION_SETTINGS);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			SettingsPanel sp = new SettingsPanel();
			// A key missing from prop yields null, which is passed to the panel unchanged.
			sp.setServer(prop.getProperty(PROP_SERVER));
			sp.setPort(prop.getProperty(PROP_PORT));
			sp.setPassword(prop.getProperty(PROP_PASSWORD));
			// showOptionDialog returns the index of the chosen option, so "Ok" at index 0 matches
			// OK_OPTION, while Cancel or closing the dialog leaves the settings unchanged.
			int jop = JOptionPane.showOptionDialog(mainFrame, sp, ACTION_SETTINGS, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
					new Object[] { "Ok", "Cancel" }, "Cancel");
			if (jop == JOptionPane.OK_OPTION) {
				prop.setProperty(PROP_SERVER, sp.getServer());
				prop.setProperty(PROP_PORT, sp.getPort());
				prop.setProperty(PROP_PASSWORD, sp.getPassword());
				try (FileOutputStream out = new FileOutputStream(new File(FILE_PROPERTIES))) {
					prop.store(out, null);
					// Start is enabled only after store succeeds; a write failure is logged and
					// leaves Start as it was.
					actionMap.get(ACTION_START).setEnabled(true);
				} catch (Exception ex) {
					log.throwing(getClass().getName(), "actionPerformed", ex);
				}
			}
		}

	}

	private class ActionStart extends AbstractAction {
		public ActionStart() {
			super(ACTION_START);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The enabled states are switched before connecting, so if parsing or connecting
			// throws, the error is only logged and Start stays disabled until Stop is chosen.
			actionMap.get(ACTION_START).setEnabled(false);
			actionMap.get(ACTION_STOP).setEnabled(true);
			try {
				String server = prop.getProperty(PROP_SERVER);
				// A missing or non-numeric port throws, and the catch below handles it.
				int port = Integer.parseInt(prop.getProperty(PROP_PORT));
				String password = prop.getProperty(PROP_PASSWORD);
				// port+1 is passed as the last connect argument, so a port of 29999 passes 30000.
				client.connect(new UDPChannel(server, port), password, "F1 TV gauge", (short) 0, 0,
						port+1);
				client.enableOutGauge(1);
			} catch (Exception ex) {
				log.throwing(getClass().getName(), "actionPerformed", ex);
			}
		}

	}

	private class ActionStop extends AbstractAction {
		public ActionStop() {
			super(ACTION_STOP);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			actionMap.get(ACTION_STOP).setEnabled(false);
			actionMap.get(ACTION_START).setEnabled(true);
			try {
				client.close();
			} catch (Exception ex) {
				log.throwing(getClass().getName(), "actionPerformed", ex);
			}
		}

	}

	private class ActionExit extends AbstractAction {
		public ActionExit() {
			super(ACTION_EXIT);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				// Close errors are logged so that System.exit below still runs.
				client.close();
			} catch (Exception ex) {
				log.throwing(getClass().getName(), "actionPerformed", ex);
			}
			System.exit(0);
		}

	}

	private class ActionDemo extends AbstractAction {
		public ActionDemo() {
			super(ACTION_DEMO);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The dialog is created once; a hidden one is shown again with its slider values.
			if (testDialog == null) {
				testDialog = new TestDialog(mainFrame);
				// Slider changes are delivered to MainPanel.actionPerformed, which is why that
				// method casts its event source to TestDialog.
				testDialog.setActionListener(mainPanel);
			} else {
				testDialog.setVisible(true);
			}

		}

	}

}
