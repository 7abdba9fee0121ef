// Stand-in for jVSTwRapper's class of this name (jVSTwRapper is served by no registry here):
// the editor window of a plug-in, a Swing frame that keeps the plug-in it edits.
package jvst.wrapper;

import javax.swing.JFrame;

import jvst.wrapper.gui.VSTPluginGUIRunner;

public class VSTPluginGUIAdapter extends JFrame
{
	protected VSTPluginAdapter plugin;

	public VSTPluginGUIAdapter(VSTPluginGUIRunner runner, VSTPluginAdapter plugin) throws Exception
	{
		this.plugin = plugin;
	}

	public static void log(String line)
	{
		VSTPluginAdapter.log(line);
	}
}
