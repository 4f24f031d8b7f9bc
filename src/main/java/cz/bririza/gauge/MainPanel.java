/*
 * Draws a translucent dashboard made of an RPM arc with a slowly falling peak marker, a segmented
 * speed scale, a gear letter and throttle and brake bars. It updates from two sources: OutGauge
 * packets arrive through packetReceived, and TestDialog slider events arrive through
 * actionPerformed. The create methods build the drawable elements and keep references to the
 * animated ones, so both update paths can set values and then repaint. The peak marker follows
 * rpms upward at once. When rpms stops rising, waitTimer waits 500 ms and then countDownTimer
 * lowers the peak back toward rpms.
 */
package cz.bririza.gauge;

import cz.bririza.gauge.graph.AnalogFace;
import cz.bririza.gauge.graph.AnimatedArc;
import cz.bririza.gauge.graph.AnimatedBar;
import cz.bririza.gauge.graph.AnimatedGraphic;
import cz.bririza.gauge.graph.Arc;
import cz.bririza.gauge.graph.Bar;
import cz.bririza.gauge.graph.DynamicText;
import cz.bririza.gauge.graph.Graphic;
import cz.bririza.gauge.graph.Text;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.Timer;

import net.sf.jinsim.response.InSimListener;
import net.sf.jinsim.response.InSimResponse;
import net.sf.jinsim.response.OutGaugeResponse;

public class MainPanel extends JPanel implements InSimListener,
		ActionListener {
	private RenderingHints renderHints;
	/**
	 * rpms is the latest reading and maxRpms is the peak marker value; every handler leaves
	 * maxRpms at or above rpms.
	 */
	private float rpms = 0;
	private float maxRpms = 0;
	private AnimatedArc barRpms;
	private AnimatedArc barMaxRpms;
	private AnimatedBar barThrottle;
	private AnimatedBar barBrake;
	private Timer waitTimer;
	private Timer countDownTimer;

	private List<Graphic> rpmsGauge;
	private List<Graphic> brakeThrottleGauge;
	private List<AnimatedGraphic> speedGauge;
	private List<DynamicText> gearIndicator;

	public 	MainPanel() {
		renderHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		renderHints.put(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		// An alpha of 0 makes the panel background transparent inside the non-opaque window.
		setBackground(new Color(255, 255, 255, 0));
		// 500 ms pass before the peak starts falling, and the fall itself runs in 10 ms ticks.
		waitTimer = new Timer(500, new WaitTimerAL());
		countDownTimer = new Timer(10, new CountDownTimerAL());
		// init controls
		gearIndicator = createGearIndicator();
		rpmsGauge = createRpmsGauge();
		speedGauge = createSpeedGauge();
		brakeThrottleGauge = createBrakeThrottleGauge();
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		Graphics2D gd = (Graphics2D) g;
		// clear background
		gd.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR, 0.0f));
		// CLEAR wipes the 300x350 area to full transparency, so earlier frames do not build up on
		// the translucent window.
		gd.fillRect(0, 0, 300, 350);
		// paint new image
		gd.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC,
				1.0f));
		// Under SRC, drawing the offscreen image copies its pixels, alpha included, instead of
		// blending them.
		BufferedImage bi = gd.getDeviceConfiguration().createCompatibleImage(
				300, 350, Transparency.TRANSLUCENT);
		Graphics2D g2d = bi.createGraphics();
		g2d.setRenderingHints(renderHints);
		// The drawing order sets the stacking, so the RPM arcs are drawn first and the brake and
		// throttle bars end up on top.
		for (Graphic grp : rpmsGauge) {
			grp.draw(g2d);
		}
		for (Graphic grp : speedGauge) {
			grp.draw(g2d);
		}
		for (Graphic grp : gearIndicator) {
			grp.draw(g2d);
		}
		for (Graphic grp : brakeThrottleGauge) {
			grp.draw(g2d);
		}
		gd.drawImage(bi, 0, 0, 300, 350, null);
	}

	@Override
	public void packetReceived(InSimResponse response) {
		if (response instanceof OutGaugeResponse) {
			OutGaugeResponse ogResponse = (OutGaugeResponse) response;
			rpms = ogResponse.getRpm();
			// A new peak cancels any pending wait or countdown and raises the marker at once;
			// otherwise a 500 ms wait starts, unless the wait or the countdown is already running.
			if (maxRpms < rpms) {
				if (countDownTimer.isRunning()) {
					countDownTimer.stop();
				}
				if (waitTimer.isRunning()) {
					waitTimer.stop();
				}
				maxRpms = rpms;
			} else {
				if (!waitTimer.isRunning() && !countDownTimer.isRunning()) {
					waitTimer.start();
				}
			}
			barRpms.setValue(rpms);
			barMaxRpms.setValue(maxRpms);
			for (DynamicText dt : gearIndicator) {
				// Gear code 0 shows "R" and 1 shows "N", while higher codes show the code minus
				// one, so 3 shows "2".
				if (ogResponse.getGear() == 0) {
					dt.setText("R");
				} else if (ogResponse.getGear() == 1) {
					dt.setText("N");
				} else {
					dt.setText("" + (ogResponse.getGear() - 1));
				}
			}
			for (AnimatedGraphic grp : speedGauge) {
				// The 3.6 factor converts metres per second to kilometres per hour, the scale of
				// the 50–300 speed face.
				grp.setValue(ogResponse.getSpeed() * 3.6f);
			}
			barBrake.setValue(ogResponse.getBrake());
			barThrottle.setValue(ogResponse.getThrottle());
			repaint();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The source must be a TestDialog. Any other id only repaints.
		TestDialog testDialog = (TestDialog) e.getSource();
		switch (e.getID()) {
		case TestDialog.CHANGE_RPM:
			// Slider RPM goes through the same peak and timer handling as packet RPM.
			rpms = testDialog.getRpm();
			if (maxRpms < rpms) {
				if (countDownTimer.isRunning()) {
					countDownTimer.stop();
				}
				if (waitTimer.isRunning()) {
					waitTimer.stop();
				}
				maxRpms = rpms;
			} else {
				if (!waitTimer.isRunning() && !countDownTimer.isRunning()) {
					waitTimer.start();
				}
			}
			barRpms.setValue(rpms);
			barMaxRpms.setValue(maxRpms);
			break;
		case TestDialog.CHANGE_SPEED:
			for (AnimatedGraphic grp : speedGauge) {
				// Slider speed is used as it comes, without the 3.6 factor applied to packet
				// speed.
				grp.setValue(testDialog.getSpeed());
			}
			break;
		case TestDialog.CHANGE_GEAR:
			for (DynamicText dt : gearIndicator) {
				if (testDialog.getGear() == 0) {
					dt.setText("R");
				} else if (testDialog.getGear() == 1) {
					dt.setText("N");
				} else {
					dt.setText("" + (testDialog.getGear() - 1));
				}
			}
			break;
		case TestDialog.CHANGE_BRAKE:
			barBrake.setValue(testDialog.getBrake());
			break;
		case TestDialog.CHANGE_THROTTLE:
			barThrottle.setValue(testDialog.getThrottle());
			break;
		}
		repaint();

	}

	private ArrayList<Graphic> createBrakeThrottleGauge() {
		ArrayList<Graphic> gauge = new ArrayList<Graphic>();
		// The black 80x46 backing leaves a 2-pixel margin around the 76x20 bars, so the throttle
		// bar sits at (199,164), which is (197+2, 162+2).
		Bar b = new Bar(197, 162, 80, 46, new Color(0, 0, 0, 255));
		gauge.add(b);
		barThrottle = new AnimatedBar(199, 164, 76, 20, new Color(0, 128, 0,
				255));
		// Throttle and brake values are mapped on a 0 to 1 range.
		barThrottle.setMinMaxValue(0, 1);
		barThrottle.setDirection(AnimatedBar.DIRECTION_LEFT_RIGHT);
		gauge.add(barThrottle);
		Font f = new Font("Arial", Font.BOLD, 12);
		Text t = new Text(237, 179, Color.WHITE, f);
		t.setText("Throttle");
		gauge.add(t);
		barBrake = new AnimatedBar(199, 186, 76, 20,
				new Color(255, 0, 0, 255));
		barBrake.setMinMaxValue(0, 1);
		barBrake.setDirection(AnimatedBar.DIRECTION_LEFT_RIGHT);
		gauge.add(barBrake);
		t = new Text(237, 201, Color.WHITE, f);
		t.setText("Brake");
		gauge.add(t);
		return gauge;
	}

	private ArrayList<DynamicText> createGearIndicator() {
		ArrayList<DynamicText> gear = new ArrayList<DynamicText>();
		DynamicText dt = new DynamicText(160, 140, new Color(255, 102, 0, 255),
				new Font("Arial", Font.BOLD, 60));
		dt.setOutline(Color.BLACK, 4);
		dt.setText("N");
		gear.add(dt);
		return gear;
	}

	private ArrayList<Graphic> createRpmsGauge() {
		ArrayList<Graphic> rpmsGauge = new ArrayList<Graphic>();
		// The black background arc is added first, so it lies beneath both RPM bars.
		Arc a = new Arc(160, 150, 105, 30, new Color(0, 0, 0, 255));
		a.setAngle(280, -290);
		// Max RPM indicator
		barMaxRpms = new AnimatedArc(160, 150, 85, 24,
				new Color(255, 0, 0, 205));
		// Both RPM bars share the 0–9500 range and the same 270° sweep, so the peak marker and the
		// reading align on one scale; the thicker peak arc is added first and lies under the
		// reading.
		barMaxRpms.setMinMaxValue(0, 9500);
		barMaxRpms.setAngle(270, -270);
		// RPM indicator
		barRpms = new AnimatedArc(160, 150, 81, 20, new Color(0, 0, 255, 255));
		barRpms.setMinMaxValue(0, 9500);
		barRpms.setAngle(270, -270);
		rpmsGauge.add(a);
		rpmsGauge.add(barMaxRpms);
		rpmsGauge.add(barRpms);
		AnalogFace af = new AnalogFace(160, 150, 94, new Color(255, 255, 255,
				255));
		af.setAngle(-270, 270);
		// The face's 0–95 scale equals the bars' 0–9500 range divided by 100.
		af.setMinMaxValue(0, 95);
		af.setValue(95);
		af.setMajorTickLength(5);
		rpmsGauge.add(af);
		return rpmsGauge;
	}

	private ArrayList<AnimatedGraphic> createSpeedGauge() {
		ArrayList<AnimatedGraphic> speed = new ArrayList<AnimatedGraphic>();
		AnimatedArc aa = new AnimatedArc(160, 150, 140, 25, new Color(0, 255,
				0, 255));
		// There are ten 6° segments, starting every 9° from 270 down to 189, and each gets a
		// 16.6-wide range starting every 25 from 50 to 275. All segments receive the same speed,
		// so a speed of 110 lies past the 50–66.6 and 75–91.6 ranges and inside the 100–116.6
		// range.
		aa.setMinMaxValue(50, 66.6f);
		aa.setAngle(270, -6);
		speed.add(aa);
		aa = new AnimatedArc(160, 150, 140, 25, new Color(0, 255, 0, 255));
		aa.setMinMaxValue(75, 91.6f);
		aa.setAngle(261, -6);
		speed.add(aa);
		aa = new AnimatedArc(160, 150, 140, 25, new Color(255, 255, 0, 255));
		aa.setMinMaxValue(100, 116.6f);
		aa.setAngle(252, -6);
		speed.add(aa);
		aa = new AnimatedArc(160, 150, 140, 25, new Color(255, 255, 0, 255));
		aa.setMinMaxValue(125, 141.6f);
		aa.setAngle(243, -6);
		speed.add(aa);
		aa = new AnimatedArc(160, 150, 140, 25, new Color(255, 255, 0, 255));
		aa.setMinMaxValue(150, 166.6f);
		aa.setAngle(234, -6);
		speed.add(aa);
		aa = new AnimatedArc(160, 150, 140, 25, new Color(255, 255, 0, 255));
		aa.setMinMaxValue(175, 191.6f);
		aa.setAngle(225, -6);
		speed.add(aa);
		aa = new AnimatedArc(160, 150, 140, 25, new Color(255, 102, 0, 255));
		aa.setMinMaxValue(200, 216.6f);
		aa.setAngle(216, -6);
		speed.add(aa);
		aa = new AnimatedArc(160, 150, 140, 25, new Color(255, 102, 0, 255));
		aa.setMinMaxValue(225, 241.6f);
		aa.setAngle(207, -6);
		speed.add(aa);
		aa = new AnimatedArc(160, 150, 140, 25, new Color(255, 102, 0, 255));
		aa.setMinMaxValue(250, 266.6f);
		aa.setAngle(198, -6);
		speed.add(aa);
		aa = new AnimatedArc(160, 150, 140, 25, new Color(255, 0, 0, 255));
		aa.setMinMaxValue(275, 291.6f);
		aa.setAngle(189, -6);
		speed.add(aa);
		// Five right-to-left bars cover 0–8, 10–18, 20–28, 30–38 and 40–48, stepping 13 pixels
		// leftward, for values below the first arc range, which starts at 50.
		AnimatedBar ab = new AnimatedBar(220, 265, 57, 25, new Color(0, 255, 0,
				255));
		ab.setMinMaxValue(0, 8);
		ab.setDirection(AnimatedBar.DIRECTION_RIGHT_LEFT);
		speed.add(ab);
		ab = new AnimatedBar(207, 265, 10, 25, new Color(0, 255, 0, 255));
		ab.setMinMaxValue(10, 18);
		ab.setDirection(AnimatedBar.DIRECTION_RIGHT_LEFT);
		speed.add(ab);
		ab = new AnimatedBar(194, 265, 10, 25, new Color(0, 255, 0, 255));
		ab.setMinMaxValue(20, 28);
		ab.setDirection(AnimatedBar.DIRECTION_RIGHT_LEFT);
		speed.add(ab);
		ab = new AnimatedBar(181, 265, 10, 25, new Color(0, 255, 0, 255));
		ab.setMinMaxValue(30, 38);
		ab.setDirection(AnimatedBar.DIRECTION_RIGHT_LEFT);
		speed.add(ab);
		ab = new AnimatedBar(168, 265, 10, 25, new Color(0, 255, 0, 255));
		ab.setMinMaxValue(40, 48);
		ab.setDirection(AnimatedBar.DIRECTION_RIGHT_LEFT);
		speed.add(ab);
		// A vertical bar filling from bottom to top covers 300–350, above the last arc segment's
		// range.
		ab = new AnimatedBar(20, 100, 25, 50, new Color(255, 0, 0, 255));
		ab.setMinMaxValue(300, 350);
		ab.setDirection(AnimatedBar.DIRECTION_BOTTOM_TOP);
		speed.add(ab);
		AnalogFace af = new AnalogFace(160, 150, 150, Color.BLACK);
		af.animate(true);
		af.setAngle(-270, 90);
		af.setMinMaxValue(50, 300);
		af.setMajorTickLength(50);
		speed.add(af);
		return speed;
	}

	private class WaitTimerAL implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Fires once: it stops itself and hands over to the countdown.
			waitTimer.stop();
			countDownTimer.start();
		}
	}

	private class CountDownTimerAL implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Lowers the peak by 10 every 10 ms tick, about 1000 per second, so going from 9000
			// toward an rpms of 8000 takes about 100 ticks, after which the peak snaps to rpms and
			// the timer stops.
			maxRpms -= 10;
			if (maxRpms < rpms) {
				countDownTimer.stop();
				maxRpms = rpms;
			}
			barMaxRpms.setValue(maxRpms);
			repaint();
		}
	}
}
