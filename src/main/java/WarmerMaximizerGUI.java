/*
 * Builds a Swing window with one 0..100 slider for each of the two amounts and keeps it in step
 * with the plugin. The constructor calls init, which links plugin and GUI both ways before the
 * sliders are built from the plugin's current values. Slider moves set the plugin's live amount
 * fields and store them into the current program. In turn, the plugin moves the sliders when its
 * program or parameters change.
 */
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jvst.wrapper.VSTPluginAdapter;
import jvst.wrapper.VSTPluginGUIAdapter;
import jvst.wrapper.gui.VSTPluginGUIRunner;

public class WarmerMaximizerGUI extends VSTPluginGUIAdapter implements ChangeListener 
{
	private VSTPluginAdapter pPlugin;
	JSlider WarmerSlider, MaximizerSlider;
	
	WarmerMaximizer warmerMaximizer = null;
	
	public Component CreateComponents() 
	{
		// Zero rows and two columns: rows grow as panels are added, so labels fill the left column
		// and sliders the right, in the order added.
		GridLayout gridLayout1 = new GridLayout(0,2,0,0);
		
		JPanel mainPanel = new JPanel(gridLayout1);
		
		JPanel p1l = new JPanel();
		JPanel p2l = new JPanel();
		JPanel p1r = new JPanel();
		JPanel p2r = new JPanel();
		
		mainPanel.add(p1l);
		mainPanel.add(p1r);
		
		mainPanel.add(p2l);
		mainPanel.add(p2r);

		JLabel WarmerLabel = new JLabel("Warmer [%]");
		JLabel MaximizerLabel = new JLabel("Maximizer [%]");
		
		// Sliders start at the plugin's amounts as whole percents, e.g. 0.25 gives 25.
		WarmerSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, (int)Math.round(warmerMaximizer.warmer*100));
		MaximizerSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, (int)Math.round(warmerMaximizer.maximizer*100));
		
		WarmerSlider.setName("Balance");
		WarmerSlider.setMajorTickSpacing(25);
		WarmerSlider.setMinorTickSpacing(5);
		WarmerSlider.setPaintTicks(true);
		WarmerSlider.setPaintLabels(true);
		WarmerSlider.setPaintTrack(true);
		WarmerSlider.addChangeListener(this);
		WarmerSlider.setSnapToTicks(false);
		
		MaximizerSlider.setName("Balance");
		MaximizerSlider.setMajorTickSpacing(25);
		MaximizerSlider.setMinorTickSpacing(5);
		MaximizerSlider.setPaintTicks(true);
		MaximizerSlider.setPaintLabels(true);
		MaximizerSlider.setPaintTrack(true);
		MaximizerSlider.addChangeListener(this);
		MaximizerSlider.setSnapToTicks(false);
		
		p1l.add(WarmerLabel);
		p1r.add(WarmerSlider);
		
		p2l.add(MaximizerLabel);
		p2r.add(MaximizerSlider);
		
		return mainPanel;
	}


	public WarmerMaximizerGUI(VSTPluginGUIRunner r,
			VSTPluginAdapter plug) throws Exception 
	{
		super(r, plug);
		log("WarmerMaximizerGUI <init>");
		setTitle("Vintage Tube Warmer/Maximizer v0.6 / www.tubeplugins.example");
		setSize(420, 150);
		setResizable(false);
		pPlugin = plug;
		init();
	}

	public void init()
	{
		// Registering this GUI must precede CreateComponents so the plugin can move the sliders;
		// the cast requires the adapter to be a WarmerMaximizer.
		warmerMaximizer = (WarmerMaximizer)plugin;
		warmerMaximizer.gui = this; 
		
		Component contents = CreateComponents();
		getContentPane().add(contents, "Center");
	}

	public void stateChanged(ChangeEvent e) 
	{
		// Sources are compared by identity; each slider's value/100 goes straight into the field
		// processReplacing reads at its next block.
		if (e.getSource() == WarmerSlider) 
		{
			warmerMaximizer.warmer = WarmerSlider.getValue() / 100d;
			update();
		}

		if (e.getSource() == MaximizerSlider) 
		{
			warmerMaximizer.maximizer = MaximizerSlider.getValue() / 100d;
			update();
		}
	}
	
	public void update() 
	{
		
		// Stores both amounts into the current program so the host's getParameter reports the
		// slider positions.
		warmerMaximizer.programs[warmerMaximizer.currentProgram][warmerMaximizer.WARMER] = (float) warmerMaximizer.warmer;
		warmerMaximizer.programs[warmerMaximizer.currentProgram][warmerMaximizer.MAXIMIZER] = (float) warmerMaximizer.maximizer;
	}
}
