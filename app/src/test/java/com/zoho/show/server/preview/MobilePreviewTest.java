/*
 * Builds a five-slide PPTX with Apache POI, adds chart style and colour parts by hand, and runs
 * MobilePreview on it in a separate JVM whose working folder is the copied home/offline. Each
 * produced package is opened as a zip and its document.dat is parsed into DocumentData. That data
 * is checked for slides, the master, layouts, shapes, the table style, the chart parts and the
 * picture's media file. setUp gives every test a fresh copy of the home folders and a new deck, so
 * no test sees another's output. The tests cover a JSON .zslides package, an unreadable input, and
 * an encrypted deck opened with the right and then a wrong password.
 */
package com.zoho.show.server.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Show.Fields;

import com.zoho.shapes.GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.show.SlideProtos.Slide;
import com.zoho.show.datahandler.DocumentDataProtos.DocumentData;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.openxml4j.opc.TargetMode;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.xddf.usermodel.chart.AxisPosition;
import org.apache.poi.xddf.usermodel.chart.BarDirection;
import org.apache.poi.xddf.usermodel.chart.BarGrouping;
import org.apache.poi.xddf.usermodel.chart.ChartTypes;
import org.apache.poi.xddf.usermodel.chart.XDDFBarChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory;
import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFAutoShape;
import org.apache.poi.xslf.usermodel.XSLFChart;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFSlideMaster;
import org.apache.poi.xslf.usermodel.XSLFTable;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the offline converter as its command line does (working folder: a copy of home/offline beside
 * a copy of home/show) on a deck made here, and reads the package back.
 */
class MobilePreviewTest {

	/**
	 * Namespace for the cs prefix of the hand-written chart style and colour XML.
	 */
	private static final String CS = "http://schemas.microsoft.com/office/drawing/2012/chartStyle";
	/**
	 * Namespace for the a prefix used by schemeClr, solidFill and the other drawing elements in
	 * that XML.
	 */
	private static final String A = "http://schemas.openxmlformats.org/drawingml/2006/main";
	/** The built-in table style every new PPTX names by default; the app home's table styles define it. */
	private static final String TABLE_STYLE = "{5C22544A-7EE6-4342-B048-85BDC9FD1C3A}";

	/**
	 * This field is not static, so each test gets a new folder. The copied homes, the deck, out
	 * and tmp all live under it.
	 */
	@TempDir
	Path dir;

	private Path deck;

	@BeforeEach
	void setUp() throws Exception {
		copy(Paths.get("home/offline"), dir.resolve("home/offline"));
		copy(Paths.get("home/show"), dir.resolve("home/show"));
		// out must exist before convert runs. The tmp path handed to convert is not created here.
		Files.createDirectories(dir.resolve("out"));
		deck = dir.resolve("deck.pptx");
		makeDeck(deck);
	}

	private static void copy(Path from, Path to) throws Exception {
		try (Stream<Path> walk = Files.walk(from)) {
			// Files.walk yields the root first and each folder before its contents, so directories
			// are created before the files inside them are copied.
			for (Path p : (Iterable<Path>) walk::iterator) {
				// Resolving the relative path's string, not the Path itself, still works if from
				// and to belong to different file systems.
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					// Without REPLACE_EXISTING this throws if the target exists, which the
					// per-test folder rules out.
					Files.copy(p, target);
				}
			}
		}
	}

	/** Five slides: title placeholders; a text box and an ellipse; a picture; a table with a built-in style; a column chart with its style and colour parts. */
	private static void makeDeck(Path file) throws Exception {
		try (XMLSlideShow ppt = new XMLSlideShow()) {
			XSLFSlideMaster master = ppt.getSlideMasters().get(0);
			// On the TITLE layout, placeholder 0 is the title and 1 the subtitle. checkPackage
			// looks for "Deck title" in the converted shapes.
			XSLFSlide s1 = ppt.createSlide(master.getLayout(SlideLayout.TITLE));
			s1.getPlaceholder(0).setText("Deck title");
			s1.getPlaceholder(1).setText("Subtitle text");
			XSLFSlide s2 = ppt.createSlide(master.getLayout(SlideLayout.TITLE_ONLY));
			s2.getPlaceholder(0).setText("Shapes");
			XSLFTextBox box = s2.createTextBox();
			box.setAnchor(new Rectangle(50, 100, 300, 60));
			box.setText("Hello text box");
			XSLFAutoShape ellipse = s2.createAutoShape();
			ellipse.setShapeType(ShapeType.ELLIPSE);
			ellipse.setAnchor(new Rectangle(400, 100, 200, 120));
			ellipse.setFillColor(Color.ORANGE);
			XSLFSlide s3 = ppt.createSlide(master.getLayout(SlideLayout.BLANK));
			BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
			img.setRGB(1, 1, 0xff8000);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			// addPicture stores the PNG bytes as a media part and createPicture places it on the
			// slide. checkPackage follows this picture to its stored media file.
			s3.createPicture(ppt.addPicture(png.toByteArray(), PictureData.PictureType.PNG)).setAnchor(new Rectangle(100, 100, 160, 120));
			XSLFSlide s4 = ppt.createSlide(master.getLayout(SlideLayout.BLANK));
			XSLFTable table = s4.createTable(2, 2);
			table.setAnchor(new Rectangle(50, 50, 400, 80));
			for (int r = 0; r < 2; r++) {
				for (int c = 0; c < 2; c++) {
					table.getCell(r, c).setText("R" + r + "C" + c);
				}
			}
			// The style id and firstRow are set on the raw table properties. checkPackage asserts
			// that firstRow survives conversion and that the document's table styles contain this
			// id.
			table.getCTTable().getTblPr().setTableStyleId(TABLE_STYLE);
			table.getCTTable().getTblPr().setFirstRow(true);
			XSLFSlide s5 = ppt.createSlide(master.getLayout(SlideLayout.BLANK));
			XSLFChart chart = ppt.createChart();
			XDDFBarChartData bar = (XDDFBarChartData) chart.createData(ChartTypes.BAR,
					chart.createCategoryAxis(AxisPosition.BOTTOM), chart.createValueAxis(AxisPosition.LEFT));
			bar.setBarDirection(BarDirection.COL);
			bar.setBarGrouping(BarGrouping.CLUSTERED);
			// A single clustered column series: categories A, B and C with values 1, 3 and 2. The
			// reference strings name the sheet ranges the data is tied to.
			bar.addSeries(XDDFDataSourcesFactory.fromArray(new String[] {"A", "B", "C"}, "Sheet1!$A$2:$A$4", 0),
					XDDFDataSourcesFactory.fromArray(new Double[] {1.0, 3.0, 2.0}, "Sheet1!$B$2:$B$4", 1)).setTitle("Series 1", null);
			chart.plot(bar);
			// At 12700 EMU per point, this anchor is x 50, y 50, width 400, height 300 points, the
			// same scale as the other slides' anchors.
			s5.addChart(chart, new Rectangle(635000, 635000, 5080000, 3810000)); // in EMU
			try (OutputStream os = Files.newOutputStream(file)) {
				ppt.write(os);
			}
		}
		// The chart parts are added after the deck is written and closed, by reopening the file as
		// a raw package for reading and writing. Closing the package saves the new parts into
		// deck.pptx.
		try (OPCPackage opc = OPCPackage.open(file.toString(), PackageAccess.READ_WRITE)) {
			// The first chart POI creates is stored as chart1.xml. checkPackage expects the two
			// parts linked from it to come out as chart/style1.xml and chart/colors1.xml.
			PackagePart chart = opc.getPart(PackagingURIHelper.createPartName("/ppt/charts/chart1.xml"));
			addPart(opc, chart, "/ppt/charts/style1.xml", "application/vnd.ms-office.chartstyle+xml",
					"http://schemas.microsoft.com/office/2011/relationships/chartStyle",
					"<cs:chartStyle xmlns:cs=\"" + CS + "\" xmlns:a=\"" + A + "\" id=\"201\"><cs:chartArea><cs:lnRef idx=\"0\"/>"
							+ "<cs:fillRef idx=\"0\"/><cs:effectRef idx=\"0\"/><cs:fontRef idx=\"minor\"><a:schemeClr val=\"tx1\"/></cs:fontRef>"
							+ "<cs:spPr><a:solidFill><a:schemeClr val=\"bg1\"/></a:solidFill></cs:spPr><cs:defRPr sz=\"1330\"/></cs:chartArea></cs:chartStyle>");
			addPart(opc, chart, "/ppt/charts/colors1.xml", "application/vnd.ms-office.chartcolorstyle+xml",
					"http://schemas.microsoft.com/office/2011/relationships/chartColorStyle",
					"<cs:colorStyle xmlns:cs=\"" + CS + "\" xmlns:a=\"" + A + "\" meth=\"cycle\" id=\"10\"><a:schemeClr val=\"accent1\"/>"
							+ "<cs:variation/></cs:colorStyle>");
		}
	}

	/**
	 * Creates the part with its content type and writes the XML as UTF-8. It then links the part
	 * from the given source part by an internal relationship of relType. That relationship is what
	 * attaches the style to its chart; without it the new part would be unreferenced.
	 */
	private static void addPart(OPCPackage opc, PackagePart from, String name, String contentType, String relType, String xml) throws Exception {
		PackagePart part = opc.createPart(PackagingURIHelper.createPartName(name), contentType);
		try (OutputStream os = part.getOutputStream()) {
			os.write(xml.getBytes(StandardCharsets.UTF_8));
		}
		from.addRelationship(part.getPartName(), TargetMode.INTERNAL, relType);
	}

	/**
	 * Encrypts in agile mode. The whole PPTX is streamed through the encryptor into an OLE2 file
	 * system, which is then saved as protected.pptx beside the input.
	 */
	private static Path protect(Path file, String password) throws Exception {
		Path out = file.resolveSibling("protected.pptx");
		try (POIFSFileSystem fs = new POIFSFileSystem()) {
			Encryptor enc = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
			// The password must be confirmed before getDataStream, because it sets up the keys the
			// stream encrypts with.
			enc.confirmPassword(password);
			// The data stream is closed before writeFilesystem, which completes the encrypted
			// content inside fs before it is saved.
			try (OutputStream os = enc.getDataStream(fs)) {
				Files.copy(file, os);
			}
			try (OutputStream os = Files.newOutputStream(out)) {
				fs.writeFilesystem(os);
			}
		}
		return out;
	}

	/** Runs MobilePreview in a new JVM from the copied home/offline, as the README does; returns its exit status. */
	private int convert(String... args) throws Exception {
		// The child uses the running JVM's java binary and the same class path, so it loads the
		// classes under test. The arguments follow the main class name unchanged.
		List<String> cmd = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), MobilePreview.class.getName()));
		cmd.addAll(Arrays.asList(args));
		// stdout and stderr both go to convert.log in dir. waitFor blocks until the process exits
		// and returns the status the tests compare with 0, 1 or 2.
		Process p = new ProcessBuilder(cmd).directory(dir.resolve("home/offline").toFile()).redirectErrorStream(true)
				.redirectOutput(dir.resolve("convert.log").toFile()).start();
		return p.waitFor();
	}

	private static List<ShapeObject> shapes(DocumentData data) {
		// Only each slide's own shape list is flattened. Master and layout shapes are not visited.
		List<ShapeObject> shapes = new ArrayList<>();
		for (Slide slide : data.getSlidesList()) {
			shapes.addAll(slide.getShapesList());
		}
		return shapes;
	}

	private static boolean hasText(DocumentData data, String text) {
		// A shape matches only if one whole text portion equals the argument, so text split across
		// portions would not be found.
		return shapes(data).stream().anyMatch(s -> s.getType() == ShapeNodeType.SHAPE && s.getShape().getTextBody().getParasList().stream()
				.anyMatch(p -> p.getPortionsList().stream().anyMatch(r -> text.equals(r.getT()))));
	}

	private static boolean hasFrame(DocumentData data, GraphicObjectType type) {
		return shapes(data).stream().anyMatch(s -> s.getType() == ShapeNodeType.GRAPHICFRAME && s.getGraphicframe().getObj().getType() == type);
	}

	/** Checks the package: document.dat holds the document, its master and layouts and the deck's five slides with their shapes. */
	private static DocumentData checkPackage(Path pkg) throws Exception {
		assertTrue(Files.isRegularFile(pkg), pkg + " missing");
		try (ZipFile zip = new ZipFile(pkg.toFile())) {
			assertNotNull(zip.getEntry("document.dat"));
			DocumentData data = DocumentData.parseFrom(zip.getInputStream(zip.getEntry("document.dat")));
			// Slide counts are checked both in the document's own list and in the stored slides.
			// The masters are checked the same way, so each pair of lists must agree.
			assertEquals(5, data.getDoc().getSlidesCount());
			assertEquals(5, data.getSlidesCount());
			assertEquals(1, data.getMastersCount());
			assertEquals(data.getDoc().getMastersCount(), data.getMastersCount());
			assertTrue(data.getLayoutsCount() > 0);
			// Exactly one of the master's shapes must be a title placeholder.
			assertEquals(1, data.getMasters(0).getSlide().getShapesList().stream()
					.filter(s -> s.getShape().getNvOProps().getNvProps().getPlaceHolder().getType() == Fields.ShapeField.PlaceHolderType.TITLE).count());
			assertTrue(hasText(data, "Deck title"));
			assertTrue(hasText(data, "Hello text box"));
			assertTrue(shapes(data).stream().anyMatch(s -> s.getType() == ShapeNodeType.SHAPE
					&& s.getShape().getProps().getGeom().getPreset().getType() == Fields.GeometryField.PresetShapeGeometry.OVAL));
			assertTrue(hasFrame(data, GraphicObjectType.TABLE));
			assertTrue(shapes(data).stream().anyMatch(s -> s.getType() == ShapeNodeType.GRAPHICFRAME
					&& s.getGraphicframe().getObj().getTable().getProps().getFirstRow()));
			// The deck names this style without defining it, so its presence shows the converter
			// pulled it from the app home's table styles.
			assertTrue(data.getDoc().getTableStylesList().stream().anyMatch(t -> TABLE_STYLE.equals(t.getStyle().getId())));
			assertTrue(hasFrame(data, GraphicObjectType.CHART));
			// The picture refers to the document's picture entry, whose key names the stored media file.
			ShapeObject picture = shapes(data).stream().filter(s -> s.getType() == ShapeNodeType.PICTURE).findFirst().orElseThrow();
			String key = data.getDoc().getPicturesList().stream().filter(r -> r.getId().equals(picture.getPicture().getValue().getId()))
					.findFirst().orElseThrow().getKey();
			// Media entries start with the picture key and an underscore and end in .png, so the
			// entry is matched by prefix and suffix rather than by a full name.
			assertTrue(zip.stream().anyMatch(e -> e.getName().startsWith("media/" + key + "_") && e.getName().endsWith(".png")));
			// The chart style and colour parts added by hand must come through under chart/ with
			// their names kept.
			assertNotNull(zip.getEntry("chart/style1.xml"));
			assertNotNull(zip.getEntry("chart/colors1.xml"));
			return data;
		}
	}

	@Test
	void convertsDeck() throws Exception {
		// The fourth argument becomes the package's base name and the sixth picks its extension,
		// so this run writes out/deck.zslides. The tmp folder is the third argument.
		assertEquals(0, convert(deck.toString(), dir.resolve("out").toString(), dir.resolve("tmp").toString(), "deck", "JSON", "ZSLIDES"));
		Path pkg = dir.resolve("out/deck.zslides");
		checkPackage(pkg);
		try (ZipFile zip = new ZipFile(pkg.toFile())) {
			// With JSON, the package also holds document.txt, a text form of the document; the BIN
			// run below has none.
			String json = new String(zip.getInputStream(zip.getEntry("document.txt")).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(json.contains("Hello text box"));
		}
		assertFalse(Files.exists(dir.resolve("out/deck")), "the work folder is removed");
	}

	@Test
	void failsWithAnUnreadableDeck() throws Exception {
		Path broken = dir.resolve("broken.pptx");
		Files.write(broken, "not a presentation".getBytes(StandardCharsets.UTF_8));
		// the import fails: no package, and the calling process sees a failure
		assertEquals(1, convert(broken.toString(), dir.resolve("out").toString(), dir.resolve("tmp").toString(), "broken", "BIN", "ZIP"));
		// No partial package is left behind under the given name.
		assertFalse(Files.exists(dir.resolve("out/broken.zip")));
	}

	@Test
	void convertsProtectedDeck() throws Exception {
		Path protectedDeck = protect(deck, "secret");
		// The password is the seventh argument. The package is the same as for the plain deck, so
		// checkPackage applies unchanged.
		assertEquals(0, convert(protectedDeck.toString(), dir.resolve("out").toString(), dir.resolve("tmp").toString(), "deck", "BIN", "ZIP", "secret"));
		Path pkg = dir.resolve("out/deck.zip");
		checkPackage(pkg);
		try (ZipFile zip = new ZipFile(pkg.toFile())) {
			assertEquals(null, zip.getEntry("document.txt"));
		}
		// The output name "wrong" keeps this run apart from the deck.zip just checked, so a
		// leftover package would show as out/wrong.zip.
		assertEquals(2, convert(protectedDeck.toString(), dir.resolve("out").toString(), dir.resolve("tmp").toString(), "wrong", "BIN", "ZIP", "nope"));
		assertFalse(Files.exists(dir.resolve("out/wrong.zip")));
	}
}
