/*
 * Stand-in of the platform's metadata cache: the entity NUMBER is read from NUMBER.json in the
 * folder that the system property metadata.dir names, once.
 */
package kd.bos.entity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;

public class EntityMetadataCache {
	private static final Map<String, MainEntityType> entityTypes = new HashMap<>();

	public static synchronized MainEntityType getDataEntityType(String number) {
		MainEntityType entityType = entityTypes.get(number);
		if (entityType == null) {
			try {
				String json = Files.readString(Paths.get(System.getProperty("metadata.dir", "."), number + ".json"));
				entityType = SerializationUtils.fromJsonString(json, MainEntityType.class);
			} catch (IOException e) {
				throw new UncheckedIOException("no metadata for entity " + number, e);
			}
			entityTypes.put(number, entityType);
		}
		return entityType;
	}
}
