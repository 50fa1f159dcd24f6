/*
 * Stand-in of the platform's entity metadata: an entity's number, caption and properties (each
 * property's name and caption, in order), read by EntityMetadataCache from a JSON file.
 */
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class MainEntityType {
	private String name;
	private String caption;
	private Map<String, String> properties = new LinkedHashMap<>();

	public String getName() {
		return name;
	}

	public String getCaption() {
		return caption;
	}

	public Map<String, String> getProperties() {
		return properties;
	}
}
