// Stand-in for a plug-in's description, read from its plugin.yml.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	public PluginDescriptionFile(Map<String, Object> yml) {
		this.yml = yml;
	}

	public String getName() {
		return (String) yml.get("name");
	}

	public String getVersion() {
		return yml.get("version").toString();
	}

	public String getMain() {
		return (String) yml.get("main");
	}
}
