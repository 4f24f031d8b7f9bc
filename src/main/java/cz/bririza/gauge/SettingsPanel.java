/*
 * Form panel with three labelled text fields for server, port and password, which callers fill
 * through the setters and read back through the getters. Every value stays a plain string, so the
 * port is neither parsed nor range-checked here.
 */
package cz.bririza.gauge;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SettingsPanel extends JPanel {

	private JTextField tfServer;
	
	private JTextField tfPort;
	
	private JTextField tfPassword;
	
	public SettingsPanel() {
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		tfServer = new JTextField(15);
		tfPort = new JTextField(7);
	    tfPassword = new JTextField(15);
		
		gbc.insets.bottom = 2;
		gbc.insets.top = 2;
		gbc.insets.left = 2;
		gbc.insets.right = 2;
		
		// Each row reuses one constraints object. gridy picks the row, and gridx stays RELATIVE so
		// the label and its field sit side by side. The anchor flips from EAST for the label to
		// WEST for the field.
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.EAST;
		add(new JLabel("Server: "), gbc);
		gbc.anchor = GridBagConstraints.WEST;
		add(tfServer, gbc);
		
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.EAST;
		add(new JLabel("Port: "), gbc);
		gbc.anchor = GridBagConstraints.WEST;
		add(tfPort, gbc);

		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.EAST;
		add(new JLabel("Password: "), gbc);
		gbc.anchor = GridBagConstraints.WEST;
		add(tfPassword, gbc);
		
	}
	
	public void setServer(String server) {
		tfServer.setText(server);
	}

	public String getServer() {
		return tfServer.getText();
	}
	
	public void setPort(String port) {
		tfPort.setText(port);
	}

	public String getPort() {
		return tfPort.getText();
	}
	
	public void setPassword(String pass) {
		tfPassword.setText(pass);
	}
	
	public String getPassword() {
		return tfPassword.getText();
	}
}
