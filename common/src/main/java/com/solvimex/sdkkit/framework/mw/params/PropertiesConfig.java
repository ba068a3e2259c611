/*
 * Loads an INI-style asset file of named sections into a map of Properties and serves trimmed
 * string lookups from it. The single instance is built on the first getInstance call with that
 * call's context, and later contexts are not used. The file is parsed once, in the constructor, so
 * lookups reflect the file as it was read then. Lookups turn any missing section or key into "".
 */
package com.solvimex.sdkkit.framework.mw.params;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class PropertiesConfig {

    private final String configFileName = "sdkParams.properties";
    private final String defaultSection = "matrix";
    private transient String currentSectionName;

    private Map<String, Properties> sections;
    private Properties currentProps;

    private static PropertiesConfig instance;

    private PropertiesConfig (Context context) {
        sections = new HashMap<String, Properties>();
        currentProps = new Properties();
        // If the asset cannot be opened or read, the IOException is caught inside loadFile.
        // Sections read before the failure stay in the map, and if none were read every lookup
        // returns "".
        loadFile(configFileName, context);
    }

    public static PropertiesConfig getInstance (Context context) {
        if (null == instance) {
            instance = new PropertiesConfig(context);
        }
        return instance;
    }

    /**
     * Parses INI-style sections. Key/value lines before the first "[section]" go into a Properties
     * object that is never put in the map, so no lookup can reach them.
     */
    private void loadFile(String fileName, Context context) {
        try {
            AssetManager assetsManager = context.getAssets();
            InputStream assetsInput = assetsManager.open(fileName);

            InputStreamReader read = new InputStreamReader(assetsInput);
            BufferedReader bufferedReader = new BufferedReader(read);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                line = line.trim();
                // A header must fill the whole trimmed line, as in "[matrix]". Lines with no '='
                // that are not headers, such as blank lines, are skipped.
                if (line.matches("\\[.*\\]")) {
                    currentProps = new Properties();
                    // A repeated section name replaces the earlier section's entries.
                    currentSectionName = line.replaceFirst("\\[(.*)\\]", "$1");
                    sections.put(currentSectionName, currentProps);
                } else if (line.matches(".*=.*")) {
                    if (currentProps != null) {
                        // The line splits at the first '=', so values may contain '=', e.g.
                        // "a=b=c" gives key "a", value "b=c".
                        int i = line.indexOf('=');
                        String name = line.substring(0, i).trim();
                        String value = line.substring(i + 1).trim();
                        currentProps.setProperty(name, value);
                    }
                }
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads from the "matrix" section. A missing section or key returns "", never null.
     */
    public final String getValue (String key) {
        String value = "";
        try {
            // When the "matrix" section is absent, props is null and getProperty throws
            // NullPointerException, so value keeps its initial "". When the section exists but
            // lacks the key, getProperty returns null without throwing.
            Properties props = sections.get(defaultSection);
            value = props.getProperty(key);
        } catch (Exception e) {
            try {
                if (null == value) {
                    value = "";
                }
                // On this path value is still "", so the conversion yields "".
                value = new String(value.getBytes("ISO-8859-1"), "UTF-8");
            } catch (Exception ex) {
            }
        } finally {
            try {
                // This null check is what turns a missing key into "" before the trim below.
                if (null == value) {
                    value = "";
                }
                value = new String(value.getBytes("UTF-8"), "UTF-8");
            } catch (Exception e) {
            }
        }
        // Parsed values are already trimmed, so this trim mainly matters for values that went
        // through the byte conversions above.
        return value.trim();
    }


    /**
     * A missing section or key returns "". The result is always trimmed.
     */
    public final String getSectionValue (String section, String key) {
        String value = "";
        try {
            // Same lookup as getValue for any section, e.g. getSectionValue("x", "k") with no
            // "[x]" header takes the exception path and returns "".
            Properties props = sections.get(section);
            value = props.getProperty(key);
        } catch (Exception e) {
            try {
                if (null == value) {
                    value = "";
                }
                value = new String(value.getBytes("UTF-8"), "UTF-8");
            } catch (Exception ex) {
            }
        } finally {
            try {
                if (null == value) {
                    value = "";
                }
                value = new String(value.getBytes("UTF-8"), "UTF-8");
            } catch (Exception e) {
            }
        }
        return value.trim();
    }

}
