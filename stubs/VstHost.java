// Stand-in for a VST host loading the plug-in through jVSTwRapper's native wrapper (no VST host runs here).
// It does the host's part: reads the class names from the wrapper's ini, creates the plug-in and its editor,
// and runs a 16-bit stereo PCM WAV file through the plug-in.
// Usage: java -cp target/classes VstHost WarmerMaximizer.ini IN.wav OUT.wav PROGRAM WARMER MAXIMIZER [--editor]
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Properties;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JFrame;

import jvst.wrapper.VSTPluginAdapter;
import jvst.wrapper.gui.VSTPluginGUIRunner;

public class VstHost
{
	static final int BLOCK = 512;

	public static void main(String[] args) throws Exception
	{
		Properties ini = new Properties();
		try (FileReader reader = new FileReader(args[0]))
		{
			ini.load(reader);
		}
		VSTPluginAdapter plugin = (VSTPluginAdapter) Class.forName(ini.getProperty("PluginClass"))
			.getConstructor(long.class).newInstance(0L);

		System.out.println("effect: " + plugin.getEffectName());
		System.out.println("product: " + plugin.getProductString());
		System.out.println("vendor: " + plugin.getVendorString());
		System.out.println("category: " + plugin.getPlugCategory());
		System.out.println("unique ID: " + plugin.getUniqueID());
		System.out.println("inputs: " + plugin.getNumInputs() + ", outputs: " + plugin.getNumOutputs()
			+ ", replacing: " + plugin.getProcessReplacing());
		for (String feature : new String[] { "plugAsChannelInsert", "plugAsSend", "receiveVstMidiEvent" })
			System.out.println("canDo " + feature + ": " + plugin.canDo(feature));

		plugin.setProgram(Integer.parseInt(args[3]));
		System.out.println("program: " + plugin.getProgramName());
		for (int i = 0; i < 2; i++)
		{
			if (!plugin.string2Parameter(i, args[4 + i]))
				System.out.println("refused: " + plugin.getParameterName(i) + " = " + args[4 + i]);
		}
		printParameters(plugin);

		if (args.length > 6 && args[6].equals("--editor"))
		{
			JFrame editor = (JFrame) Class.forName(ini.getProperty("PluginUIClass"))
				.getConstructor(VSTPluginGUIRunner.class, VSTPluginAdapter.class)
				.newInstance(new VSTPluginGUIRunner(), plugin);
			editor.setVisible(true);
			System.out.println("editor open; press Enter to close it");
			System.in.read();
			editor.dispose();
			printParameters(plugin);
		}

		AudioInputStream in = AudioSystem.getAudioInputStream(new File(args[1]));
		AudioFormat format = in.getFormat();
		byte[] bytes = in.readAllBytes();
		ShortBuffer samples = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
		int frames = bytes.length / 4;
		float[][] inputs = new float[2][BLOCK];
		float[][] outputs = new float[2][BLOCK];
		plugin.setSampleRate(format.getSampleRate());
		for (int start = 0; start < frames; start += BLOCK)
		{
			int n = Math.min(BLOCK, frames - start);
			for (int i = 0; i < 2 * n; i++)
				inputs[i % 2][i / 2] = samples.get(2 * start + i) / 32768f;
			plugin.processReplacing(inputs, outputs, n);
			for (int i = 0; i < 2 * n; i++)
				samples.put(2 * start + i, (short) Math.max(-32768, Math.min(32767, Math.round(outputs[i % 2][i / 2] * 32768))));
		}
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(bytes), format, frames),
			AudioFileFormat.Type.WAVE, new File(args[2]));
		System.out.println("wrote " + frames + " frames to " + args[2]);
		System.exit(0);
	}

	static void printParameters(VSTPluginAdapter plugin)
	{
		for (int i = 0; i < plugin.getNumParams(); i++)
			System.out.println(plugin.getParameterName(i) + ": " + plugin.getParameterDisplay(i) + " " + plugin.getParameterLabel(i));
	}
}
