/*
 * Checks each build-time generator end to end. Every test launches a generator's main in a child
 * JVM with this JVM's class path and the test's own temporary working folder, and requires exit
 * code 0. It then parses what was written there: binary outputs with the generated parseFrom, and
 * scripts by reading the JSON value after the first '='. Generators that need input get it from
 * the examples folder by absolute path, since the child's working folder is the temporary one.
 */
package com.adventnet.zoho.show.build;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.show.build.ChartStyleDataProtos.ChartStyleData;
import com.zoho.show.build.DefaultChartDataProtos.DefaultChartData;
import com.zoho.show.build.PresetEffectsProtos.PresetEffects;
import com.zoho.show.build.PresetShapeDatasProtos.PresetShapeDatas;
import com.zoho.show.build.TableStyleDataProto.TableStyleData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs each build-time generator as its command line does, in a temporary output folder. */
class GeneratorsTest {

	/**
	 * JUnit injects a fresh temporary folder for each test and deletes it afterwards, so no test
	 * sees output from another.
	 */
	@TempDir
	Path dir;

	/** Runs the class's main in a new JVM whose working folder is dir, as the README does. */
	private void run(Class<?> main, String... args) throws Exception {
		assertEquals(0, exit(main, args));
	}

	/** The exit code of the class's main, run as run does. */
	private int exit(Class<?> main, String... args) throws Exception {
		// Uses the java binary of the running JVM and its class path, so the child loads the
		// generators and their libraries exactly as the test does.
		List<String> cmd = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), main.getName()));
		cmd.addAll(Arrays.asList(args));
		// Output and errors go to <SimpleName>.log in dir, so a chatty child cannot block on a
		// full pipe and the log stays beside the outputs.
		Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true)
				.redirectOutput(dir.resolve(main.getSimpleName() + ".log").toFile()).start();
		return p.waitFor();
	}

	private byte[] bytes(String name) throws Exception {
		return Files.readAllBytes(dir.resolve(name));
	}

	/** The value assigned by "var X = value" in a generated script; the script must also name each of tail. */
	private Object js(String name, String... tail) throws Exception {
		String js = new String(bytes(name), StandardCharsets.UTF_8);
		for (String t : tail) {
			assertTrue(js.contains(t), name + " lacks " + t);
		}
		// Reads the first JSON value after the first '='. For var X = {...}; the tokener stops at
		// the closing brace, so a trailing semicolon and anything after it are ignored. The first
		// '=' in the script must be the assignment's.
		return new JSONTokener(js.substring(js.indexOf('=') + 1)).nextValue();
	}

	private static String example(String path) {
		// The path is resolved against the test JVM's working folder and made absolute, because
		// the child runs in dir.
		return new File("home/examples/" + path).getAbsolutePath();
	}

	@Test
	void chartStyles() throws Exception {
		run(ChartStyleDataCreator.class);
		ChartStyleData data = ChartStyleData.parseFrom(bytes("chartstyles.protobin"));
		assertEquals(8, data.getStylesCount());
		assertTrue(data.getStyles(0).getData().getDataPointCount() > 0);
		// The JS creator runs in the same folder right after the binary was written there.
		run(ChartStyleJsCreator.class);
		JSONObject styles = (JSONObject) js("chartstyles.js", "$.ChartStylesPreset = ChartStyles");
		assertEquals(5, styles.length());
		assertTrue(styles.getJSONObject("StyleType_1").has("1"));
	}

	@Test
	void chartStylesFailWhenTheFileCannotBeWritten() throws Exception {
		// A folder in place of the output file makes the write fail; the test requires only a
		// nonzero exit, not a particular code.
		Files.createDirectory(dir.resolve("chartstyles.protobin"));
		assertTrue(exit(ChartStyleDataCreator.class) != 0);
	}

	@Test
	void defaultChartsAndLayouts() throws Exception {
		run(DefaultChartDataCreator.class);
		DefaultChartData data = DefaultChartData.parseFrom(bytes("defaultcharts.protobin"));
		assertEquals(27, data.getChartsCount());
		assertTrue(data.getChartsList().stream().anyMatch(c -> c.hasBarType()));
		run(DefaultChartJsCreator.class);
		JSONObject charts = (JSONObject) js("defaultcharts.js", "$.ChartPreset = Charts");
		assertTrue(charts.getJSONObject("COL_CLUSTERED").getJSONObject("obj").has("plotArea"));
		JSONArray axes = charts.getJSONObject("COL_CLUSTERED").getJSONObject("obj").getJSONObject("plotArea").getJSONArray("axis");
		// The value axis comes first, at the left (L), and the category axis second, at the bottom
		// (B).
		assertEquals("L", axes.getJSONObject(0).getJSONObject("value").getJSONObject("details").getString("axPos"));
		assertEquals("B", axes.getJSONObject(1).getJSONObject("category").getJSONObject("details").getString("axPos"));
		run(DefaultChartLayoutJsCreator.class);
		JSONObject layouts = (JSONObject) js("defaultchartlayouts.js", "$.ChartLayoutPresets = ChartLayouts");
		assertEquals(10, layouts.length());
		assertTrue(layouts.getJSONObject("PIE").has("layout1"));
	}

	@Test
	void presetShapes() throws Exception {
		run(PresetShapeDataCreator.class);
		PresetShapeDatas data = PresetShapeDatas.parseFrom(bytes("presetshapes.protobin"));
		// The binary and the script must agree on 198 shapes each.
		assertEquals(198, data.getDataCount());
		run(PresetShapeJSCreator.class);
		JSONObject generated = (JSONObject) js("presetshapes.js", "$.Preset = ShapeDefinitions");
		assertEquals(198, generated.length());
		assertEquals(2, thirdHandle(generated, "CURVED_DOWN_RIBBON"));
		// The next read of presetshapes.js happens after PresetShapeCreator has run, so it sees
		// whatever that run left in the folder.
		run(PresetShapeCreator.class);
		JSONObject shapes = (JSONObject) js("presetshapes.js", "$.Preset = ShapeDefinitions");
		assertEquals(2, thirdHandle(shapes, "CURVED_UP_RIBBON"));
		assertEquals(5, shapes.getJSONObject("CIRCULAR_ARROW").getJSONArray("modifiers").length());
		assertEquals("Accent Border Callout3", shapes.getJSONObject("ACCENT_BORDER_CALLOUT3").getString("name"));
		// stroketypes.js is read from what the runs above left in the folder; its value is an
		// array whose first element holds the dash types.
		JSONObject stroke = ((JSONArray) js("stroketypes.js", "$.Stroke = Stroke[0]")).getJSONObject(0);
		assertEquals("4,2", stroke.getJSONArray("type").getJSONObject(0).getString("DASH"));
	}

	/** The value number the shape's third handle moves. */
	private static int thirdHandle(JSONObject shapes, String shape) {
		// Follows handles[2].values[0].num; a shape with fewer than three handles makes
		// getJSONObject throw.
		return shapes.getJSONObject(shape).getJSONArray("handles").getJSONObject(2).getJSONArray("values").getJSONObject(0).getInt("num");
	}

	@Test
	void lineShapeAndEffectPresets() throws Exception {
		run(LineDefaults.class);
		JSONObject lines = (JSONObject) js("linepresets.js", "$.LinePresets = linePresets");
		assertEquals(14, lines.length());
		assertEquals("LINE", lines.getJSONObject("PRESET1").getJSONObject("geom").getJSONObject("preset").getString("type"));
		run(PresetDefaults.class);
		PresetEffects effects = PresetEffects.parseFrom(bytes("preseteffects.dat"));
		assertEquals(17, effects.getShadowsCount());
		assertEquals(9, effects.getReflectionsCount());
		JSONObject presets = (JSONObject) js("shapepresets.js", "$.ShapePresets = ShapePresets");
		assertTrue(presets.getJSONObject("PATTERN").has("pct5"));
		run(ShapeDefaults.class);
		assertTrue(((JSONObject) js("bboxconstants.js", "$.BBoxConstant")).has("rotate"));
		assertTrue(((JSONObject) js("shapedefaults.js", "$.ShapeDefault")).has("shape"));
	}

	@Test
	void clientConstants() throws Exception {
		run(ShowConstants.class);
		JSONObject c = (JSONObject) js("showconstants.js", "$.ShowConstants = ShowConstants");
		// A 16:9 screen is expected to be 540 high.
		assertEquals(540, c.getJSONObject("ScreenType").getJSONObject("SIXTEEN_BY_NINE").getInt("height"));
		assertEquals("hour-min", c.getJSONObject("DateTimeField").getString("FORMAT10"));
	}

	@Test
	void schemaToJs() throws Exception {
		run(ProtoToJSGenerator.class);
		JSONObject fields = (JSONObject) js("fields.js", "FieldConstants = fieldConstantsArr");
		assertEquals("Master", fields.getJSONObject("Master").getString("messageName"));
		assertTrue(((JSONObject) js("shapeobjectfields.js")).has("ShapeObject"));
		assertTrue(((JSONObject) js("enums.js", "ShapeConstants = shapeConstantsArr")).has("PresetShapeGeometry"));
		assertTrue(((JSONObject) js("shapeobjectenums.js")).length() > 0);
		assertTrue(((JSONObject) js("documentdeltasfields.js", "DocumentDeltasConstants")).has("DocumentDeltas"));
		js("documentdeltasenums.js", "DocumentDeltasEnums");
	}

	@Test
	void i18nToStatic() throws Exception {
		// The examples folder is passed as both input arguments, and dir as the output folder; one
		// script comes out per module and locale, as in I18NProps_show_fr.js.
		run(I18nToStatic.class, example("i18n"), example("i18n"), dir.toString());
		JSONObject fr = (JSONObject) js("I18NProps_show_fr.js", "var show_i18nProps");
		assertEquals("Enregistrer", fr.getJSONObject("editor").getString("show.editor.save"));
		assertEquals("Undo", fr.getJSONObject("editor").getString("show.editor.undo"));
		assertEquals("Next slide", ((JSONObject) js("I18NProps_viewer_en.js")).getJSONObject("viewer").getString("show.viewer.next"));
		assertTrue(Files.exists(dir.resolve("I18NProps_show_zh_TW.js")));
	}

	@Test
	void i18nFolderWithoutBaseFileAndModuleOfOneLocale() throws Exception {
		// Builds a minimal input: one French properties file under classes/components, and a
		// generation config naming fr and en as locales and show as the module built from tips.
		Path in = Files.createDirectories(dir.resolve("in/classes/components"));
		Files.writeString(in.resolve("MessageResources_fr.properties"), "show.tips.first=Astuce\n");
		Files.writeString(dir.resolve("in/I18NGeneration.json"), "{\"JSKeyModules\": [\"tips\"], \"I18nMultiLang_Codes\": [],"
				+ " \"I18N_Locale\": [\"fr\", \"en\"], \"GenerationParam\": \"F\", \"F\": {\"show\": [\"tips\"]}}");
		run(I18nToStatic.class, dir.resolve("in").toString(), dir.resolve("in").toString(), dir.toString());
		assertEquals("Astuce", ((JSONObject) js("I18NProps_show_fr.js")).getJSONObject("tips").getString("show.tips.first"));
		// English has no properties file, so its script must hold an empty object rather than
		// fail.
		assertEquals(0, ((JSONObject) js("I18NProps_show_en.js")).length());
	}

	@Test
	void tableStyles() throws Exception {
		run(TableStyleDataCreator.class, example("tablestyles/tablestyles.xml"));
		TableStyleData data = TableStyleData.parseFrom(bytes("tablestyle.protobin"));
		assertEquals(2, data.getStylesCount());
		// Each list entry's id must equal the id inside its style.
		assertEquals(data.getStyles(0).getId(), data.getStyles(0).getStyle().getId());
		assertTrue(data.getStyles(0).getStyle().getFirstRow().getCellTextStyle().getBold());
		// the same list, indented, gives the same styles
		Path indented = dir.resolve("indented.xml");
		// Putting a newline and two spaces between every pair of adjacent tags adds whitespace
		// text between elements, which must not change the output.
		Files.writeString(indented, Files.readString(Path.of(example("tablestyles/tablestyles.xml"))).replace("><", ">\n  <"));
		// The first output is kept before the second run overwrites it, and the two are then
		// compared byte for byte.
		byte[] single = bytes("tablestyle.protobin");
		run(TableStyleDataCreator.class, indented.toString());
		assertArrayEquals(single, bytes("tablestyle.protobin"));
	}
}
