/*
 * Reports whether a named feature is available by gathering every registered entry with that name.
 * It returns true as soon as one of them is supported by the framework or the runtime. A name with
 * no entry throws.
 */
package app.feature;

import common.IntFlag;

import featurecompat.Feature;
import featurecompat.FeatureDefinition;
import featurecompat.FeatureEntry;
import featurecompat.FeatureRegistry;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public abstract class FeatureFlags {
  public static final IntFlag DEFAULT_FLAG = new IntFlag(23, false);

  public static boolean isFeatureEnabled(String feature) {
    // Touches the registry class before the known features are read.
    FeatureDefinition registered = FeatureRegistry.DEFINITION;
    Collection<Feature> features = Collections.unmodifiableSet(FeatureEntry.ALL);
    HashSet<Feature> matching = new HashSet<>();
    // Several entries may share one name, so all matches are collected before any support check.
    for (Feature candidate : features) {
      if (((FeatureEntry) candidate).name.equals(feature)) {
        matching.add(candidate);
      }
    }
    if (matching.isEmpty()) {
      throw new RuntimeException("Unknown feature ".concat(feature));
    }
    for (Feature candidate : matching) {
      FeatureEntry entry = (FeatureEntry) candidate;
      if (entry.isSupportedByFramework() || entry.isSupportedByRuntime()) {
        return true;
      }
    }
    return false;
  }
}
