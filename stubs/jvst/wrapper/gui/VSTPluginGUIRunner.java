// Stand-in for jVSTwRapper's class of this name (jVSTwRapper is served by no registry here):
// only its type is used, by the editor's constructor.
package jvst.wrapper.gui;

public class VSTPluginGUIRunner
{
}
