/*
 * Demo control window for driving gauge values by hand: four sliders set rpm, speed, brake and
 * throttle, and two buttons step a gear counter. Every change is reported to one registered
 * ActionListener as an ActionEvent with this dialog as source and one of the CHANGE_ constants as
 * id. The listener then pulls the current values through the getters. setActionListener must be
 * called before any slider moves or button is pressed, because each handler calls the listener
 * directly.
 */
package cz.bririza.gauge;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TestDialog extends JDialog {
	
	/**
	 * These are passed as the ActionEvent id so one listener can tell which control changed. Gear
	 * up and gear down share CHANGE_GEAR.
	 */
	public static final int CHANGE_RPM = 1;
	
	public static final int CHANGE_SPEED = 2;
	
	public static final int CHANGE_GEAR = 3;
	
	public static final int CHANGE_BRAKE = 4;
	
	public static final int CHANGE_THROTTLE = 5;
	
	private JSlider slRpm, slSpeed, slBrake, slThrottle;
	
	/**
	 * Gear counter changed only by the two buttons. It has no lower or upper bound, so repeated
	 * presses can take it below zero.
	 */
	private int gear = 0;
	
	private ActionListener actionListener;
	
	/**
	 * The dialog is packed and made visible at the end of the constructor, so it appears as soon
	 * as it is built.
	 */
	public TestDialog(JFrame parent) {
		super();
		setTitle("F1 TV gauge - demo");
		setResizable(false);
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		JPanel mainPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		slRpm = new JSlider(0, 9500, 0);
		slRpm.setMajorTickSpacing(1000);
		slRpm.setMinorTickSpacing(500);
		slRpm.setPaintTicks(true);
		slRpm.setPaintLabels(true);
		slRpm.addChangeListener(new RpmSliderChangeListener());
		
		slSpeed = new JSlider(0, 350, 0);
		slSpeed.setMajorTickSpacing(100);
		slSpeed.setMinorTickSpacing(50);
		slSpeed.setPaintTicks(true);
		slSpeed.setPaintLabels(true);
		slSpeed.addChangeListener(new SpeedSliderChangeListener());
		
		slBrake = new JSlider(0, 100, 0);
		slBrake.setMajorTickSpacing(100);
		slBrake.setMinorTickSpacing(50);
		slBrake.setPaintTicks(true);
		slBrake.setPaintLabels(true);
		slBrake.addChangeListener(new BrakeSliderChangeListener());
		
		slThrottle = new JSlider(0, 100, 0);
		slThrottle.setMajorTickSpacing(100);
		slThrottle.setMinorTickSpacing(50);
		slThrottle.setPaintTicks(true);
		slThrottle.setPaintLabels(true);
		slThrottle.addChangeListener(new ThrottleSliderChangeListener());
		
		// Rows 4 to 6 hold brake and throttle in two side-by-side columns. The rpm and speed rows
		// added next use gridwidth 2 so they span both columns; GridBagLayout places by gridy, not
		// by add order.
		gbc.insets.bottom = 5;
		gbc.insets.top = 2;
		gbc.insets.left = 5;
		gbc.insets.right = 5;
		gbc.gridy = 4;
		gbc.fill = GridBagConstraints.NONE;
		mainPanel.add(new JLabel("Brake [%]"), gbc);
		mainPanel.add(new JLabel("Throttle [%]"), gbc);
		gbc.gridy = 5;
		mainPanel.add(slBrake, gbc);
		mainPanel.add(slThrottle, gbc);
		gbc.gridy = 6;
		mainPanel.add(new JButton(new GearDownAction()), gbc);
		mainPanel.add(new JButton(new GearUpAction()), gbc);
		
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.NONE;
		mainPanel.add(new JLabel("Rotational velocity [rpm]"), gbc);
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		// HORIZONTAL fill stretches the wide sliders across both columns, while labels keep NONE
		// and stay centred.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(slRpm, gbc);
		
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.NONE;
		mainPanel.add(new JLabel("Speed [km/h]"), gbc);
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(slSpeed, gbc);
		
		getContentPane().add(mainPanel);
		
		pack();
		
		setVisible(true);
	}
	
	public void setActionListener(ActionListener al) {
		actionListener = al;
	}
	
	public int getRpm() {
		return slRpm.getValue();
	}
	
	public int getSpeed() {
		return slSpeed.getValue();
	}
	
	public int getGear() {
		return gear;
	}
	
	/**
	 * The slider runs 0 to 100 as a percentage. Dividing by 100.0f returns a fraction, e.g. 45
	 * becomes 0.45f.
	 */
	public float getBrake() {
		return slBrake.getValue() / 100.0f;
	}
	
	public float getThrottle() {
		return slThrottle.getValue() / 100.0f;
	}
	
	/**
	 * Fires on every slider change, including intermediate drag positions, so one drag can send
	 * many CHANGE_RPM events.
	 */
	private class RpmSliderChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			actionListener.actionPerformed(new ActionEvent(TestDialog.this, CHANGE_RPM, null));
		}
	}
	
	private class SpeedSliderChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			actionListener.actionPerformed(new ActionEvent(TestDialog.this, CHANGE_SPEED, null));
		}
	}

	private class BrakeSliderChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			actionListener.actionPerformed(new ActionEvent(TestDialog.this, CHANGE_BRAKE, null));
		}
	}
	
	private class ThrottleSliderChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			actionListener.actionPerformed(new ActionEvent(TestDialog.this, CHANGE_THROTTLE, null));
		}
	}
	
	private class GearUpAction extends AbstractAction {
		public GearUpAction() {
			super("Gear UP");
		}
		
		/**
		 * The counter is incremented before notifying, so a listener reading getGear already sees
		 * the new gear.
		 */
		public void actionPerformed(ActionEvent e) {
			gear++;
			actionListener.actionPerformed(new ActionEvent(TestDialog.this, CHANGE_GEAR, null));
		}
	}
	
	private class GearDownAction extends AbstractAction {
		public GearDownAction() {
			super("Gear DOWN");
		}
		
		public void actionPerformed(ActionEvent e) {
			gear--;
			actionListener.actionPerformed(new ActionEvent(TestDialog.this, CHANGE_GEAR, null));
		}
	}
}
