/*
 * Builds small decks with Apache POI, runs them through PresentationConverter.importPresentation
 * as the offline import does, and checks the slides, shapes, colours, charts and comments that
 * MobileOfflineStorage writes. importDeck is the shared path: it points the storage's static
 * output folder at a fresh folder under the JUnit temp dir, runs the import, and requires the
 * binary document.dat and the JSON document.txt to hold equal DocumentData. offlineHome runs
 * before any import, because it sets the server home, redirects java.io.tmpdir and loads the
 * preset shape properties; restore undoes these after all tests. One test instead calls
 * PPTXPresentation.getPartsRelsInfo directly on a package written to disk.
 */
package com.zoho.show.conversion.pptx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Show.Fields.GeometryField.PresetShapeGeometry;
import com.adventnet.zoho.show.server.util.ConversionConstants;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.util.JSONFormatUtil;
import com.zoho.common.NumberFormatProtos.NumberFormat.ThousandSeparatorType;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.sas.container.AppResources;
import com.zoho.security.api.wrapper.ZipFileWrapper;
import com.zoho.shapes.ParagraphProtos.Paragraph;
import com.zoho.shapes.PathObjectProtos.PathObject.EllipticalArc;
import com.zoho.shapes.PortionProtos.Portion;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.show.SlideProtos.Slide;
import com.zoho.show.conversion.hidden.PresentationConverter;
import com.zoho.show.conversion.pptx.util.RelationshipObject;
import com.zoho.show.datahandler.DocumentDataProtos.DocumentData;
import com.zoho.show.server.storage.MobileOfflineStorage;
import com.zoho.show.webclient.util.PreviewPropsReader;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.openxml4j.opc.TargetMode;
import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.xddf.usermodel.chart.AxisPosition;
import org.apache.poi.xddf.usermodel.chart.BarDirection;
import org.apache.poi.xddf.usermodel.chart.XDDFBarChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFValueAxis;
import org.apache.poi.xddf.usermodel.chart.XDDFPieChartData;
import org.apache.poi.xddf.usermodel.chart.ChartTypes;
import org.apache.poi.xddf.usermodel.chart.RadarStyle;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory;
import org.apache.poi.xddf.usermodel.chart.XDDFRadarChartData;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFAutoShape;
import org.apache.poi.xslf.usermodel.XSLFChart;
import org.apache.poi.xslf.usermodel.XSLFGroupShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTOfPieChart;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTPlotArea;
import org.openxmlformats.schemas.drawingml.x2006.chart.STOfPieType;
import org.openxmlformats.schemas.drawingml.x2006.main.CTCustomGeometry2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGeomGuide;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPath2DArcTo;
import org.openxmlformats.schemas.drawingml.x2006.main.CTScRgbColor;
import org.openxmlformats.schemas.presentationml.x2006.main.CTShape;

/** The offline converter's import: a pptx becomes slides in the model, written by MobileOfflineStorage. */
class PPTXPresentationTest {

	/**
	 * Root of each import's output folder and of the temporary directory used while the tests run.
	 */
	@TempDir
	static Path work;
	/**
	 * The JVM's java.io.tmpdir as it was before offlineHome, put back by restore.
	 */
	private static String tmpDir;
	/** PresetShapeCreator, run by loadProps, writes these to the working folder; the test removes those it made. */
	private static final List<File> made = new ArrayList<>();

	@BeforeAll
	static void offlineHome() throws Exception {
		// The offline home is the home/offline folder of the working directory, and
		// app.contextPath is its parent, written with '..'.
		String home = new File("home/offline").getAbsolutePath() + File.separator;
		AppResources.setProperty("server.home", home);
		AppResources.setProperty("app.contextPath", home + ".." + File.separator);
		// java.io.tmpdir is saved before being redirected to a folder inside the JUnit temp dir,
		// so temporary files made during the import land there.
		tmpDir = System.getProperty("java.io.tmpdir");
		System.setProperty("java.io.tmpdir", work.resolve("temp").toString());
		// The check runs before loadProps, so only the two files that did not exist yet are
		// recorded, and restore leaves files that were already present untouched.
		for (String name : new String[] {"presetshapes.js", "stroketypes.js"}) {
			if (!new File(name).exists()) {
				made.add(new File(name));
			}
		}
		PreviewPropsReader.loadProps();
	}

	@AfterAll
	static void restore() {
		// Puts back the JVM temp dir, clears the two properties set in offlineHome, and deletes
		// only the files recorded there.
		System.setProperty("java.io.tmpdir", tmpDir);
		AppResources.setProperty("server.home", null);
		AppResources.setProperty("app.contextPath", null);
		made.forEach(File::delete);
	}

	/** Imports the deck as MobilePreview does and returns what the storage wrote. */
	private static DocumentData importDeck(XMLSlideShow ppt, String name) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ppt.write(bytes);
		return importDeck(bytes, name);
	}

	private static DocumentData importDeck(ByteArrayOutputStream bytes, String name) throws Exception {
		// Each name gets its own folder under the temp dir; mkdirs leaves a folder that already
		// exists in place.
		File dir = work.resolve(name).toFile();
		dir.mkdirs();
		// The folder is seeded with an empty DocumentData in document.dat before the import, and
		// the same file is parsed afterwards as the result.
		Files.write(new File(dir, "document.dat").toPath(), DocumentData.newBuilder().build().toByteArray());
		// MobileOfflineStorage takes its output folder and format from static fields, so they are
		// set for this import just before it runs.
		MobileOfflineStorage.outputFolderPath = dir.getPath();
		MobileOfflineStorage.outputDocType = "JSON";
		Map<String, Object> wmsProps = new HashMap<>();
		// rsrcId is the deck's name, the same string used for the output folder.
		wmsProps.put("rsrcId", name);
		wmsProps.put("referrer", "7");
		UserInfo user = AuthSettings.getUserClass(7).getPublicUserInfo();
		// The deck bytes are imported as pptx for the public user, with System.currentTimeMillis
		// as the second argument.
		new PresentationConverter().importPresentation(user, System.currentTimeMillis(), new ByteArrayInputStream(bytes.toByteArray()), wmsProps, "pptx");
		DocumentData data = DocumentData.parseFrom(Files.readAllBytes(new File(dir, "document.dat").toPath()));
		DocumentData.Builder json = DocumentData.newBuilder();
		// document.txt is merged into a fresh builder as JSON, and the assert requires it to equal
		// document.dat exactly, so both outputs must carry the same data.
		JSONFormatUtil.merge(new String(Files.readAllBytes(new File(dir, "document.txt").toPath()), StandardCharsets.UTF_8), json);
		assertEquals(data, json.build());
		return data;
	}

	private static List<String> texts(Slide slide) {
		List<String> texts = new ArrayList<>();
		// Collects portion texts over all shapes, paragraphs and portions in order; a shape with
		// no text body adds nothing.
		for (ShapeObject shape : slide.getShapesList()) {
			for (Paragraph para : shape.getShape().getTextBody().getParasList()) {
				for (Portion portion : para.getPortionsList()) {
					texts.add(portion.getT());
				}
			}
		}
		return texts;
	}

	private static List<PresetShapeGeometry> presets(Slide slide) {
		List<PresetShapeGeometry> presets = new ArrayList<>();
		// Adds one entry per shape, so the list lines up with getShapesList; a shape without a
		// preset geometry gives the enum's default value.
		for (ShapeObject shape : slide.getShapesList()) {
			presets.add(shape.getShape().getProps().getGeom().getPreset().getType());
		}
		return presets;
	}

	@Test
	void importsSlidesTextAndPresetShapes() throws Exception {
		DocumentData data;
		try (XMLSlideShow ppt = new XMLSlideShow()) {
			XSLFSlide first = ppt.createSlide();
			XSLFTextBox box = first.createTextBox();
			box.setText("Hello import");
			box.setAnchor(new Rectangle2D.Double(50, 50, 300, 60));
			// A five-point star goes on the first slide beside the text box, and the oval with
			// text goes on a second slide.
			XSLFAutoShape star = first.createAutoShape();
			star.setShapeType(ShapeType.STAR_5);
			star.setAnchor(new Rectangle2D.Double(100, 150, 120, 120));
			XSLFAutoShape oval = ppt.createSlide().createAutoShape();
			oval.setShapeType(ShapeType.ELLIPSE);
			oval.setAnchor(new Rectangle2D.Double(200, 100, 160, 90));
			oval.setText("Second");
			data = importDeck(ppt, "deck");
		}
		// Both the stored slide list and the document's slide order must hold two entries.
		assertEquals(2, data.getSlidesCount());
		assertEquals(2, data.getDoc().getSlidesCount());
		// Slides are matched to the document's slide order by id, so the checks do not depend on
		// the order of getSlidesList.
		Map<String, Slide> byId = new HashMap<>();
		for (Slide slide : data.getSlidesList()) {
			byId.put(slide.getData().getId(), slide);
		}
		Slide first = byId.get(data.getDoc().getSlides(0).getId());
		Slide second = byId.get(data.getDoc().getSlides(1).getId());
		assertTrue(texts(first).contains("Hello import"), texts(first).toString());
		// STAR_5 must map to FIVE_POINT_STAR, and ELLIPSE below to OVAL.
		assertTrue(presets(first).contains(PresetShapeGeometry.FIVE_POINT_STAR), presets(first).toString());
		assertEquals(List.of("Second"), texts(second));
		assertEquals(List.of(PresetShapeGeometry.OVAL), presets(second));
	}

	@Test
	void xmlCommentsInShapesAreSkipped() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (XMLSlideShow ppt = new XMLSlideShow()) {
			XSLFSlide slide = ppt.createSlide();
			XSLFTextBox box = slide.createTextBox();
			box.setText("Commented");
			box.setAnchor(new Rectangle2D.Double(50, 50, 300, 60));
			XSLFGroupShape group = slide.createGroup();
			group.setAnchor(new Rectangle2D.Double(100, 150, 120, 120));
			// The group's anchor equals its interior anchor, so its one child keeps the same place
			// and size.
			group.setInteriorAnchor(new Rectangle2D.Double(100, 150, 120, 120));
			group.createAutoShape().setAnchor(new Rectangle2D.Double(100, 150, 120, 120));
			ppt.write(bytes);
		}
		// a comment as first child of each shape, group and text body
		ByteArrayOutputStream commented = new ByteArrayOutputStream();
		// The deck is copied entry by entry; only slide1.xml is changed, and every other part is
		// written as it was read.
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray())); ZipOutputStream out = new ZipOutputStream(commented)) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				byte[] part = in.readAllBytes();
				if (entry.getName().equals("ppt/slides/slide1.xml")) {
					// '$1' puts back the matched tag, so '<!--c-->' lands right after each bare
					// '<p:sp>', '<p:grpSp>' and '<p:txBody>'; tags that carry attributes do not
					// match the pattern.
					part = new String(part, StandardCharsets.UTF_8).replaceAll("(<p:(sp|grpSp|txBody)>)", "$1<!--c-->").getBytes(StandardCharsets.UTF_8);
				}
				out.putNextEntry(new ZipEntry(entry.getName()));
				out.write(part);
			}
		}
		Slide slide = importDeck(commented, "comments").getSlides(0);
		assertEquals(List.of("Commented"), texts(slide));
		// The comments must not turn into shapes or text: the text box keeps its one text, and the
		// second shape is still a group with one child.
		assertEquals(ShapeNodeType.GROUPSHAPE, slide.getShapes(1).getType());
		assertEquals(1, slide.getShapes(1).getGroupshape().getShapesCount());
	}

	@Test
	void radarChartBecomesAPictureOfTheFrameSize() throws Exception {
		DocumentData data;
		try (XMLSlideShow ppt = new XMLSlideShow()) {
			XSLFChart chart = ppt.createChart();
			// The frame is 4572000 by 3429000 EMU, which is 5 by 3.75 inches at 914400 EMU per
			// inch.
			ppt.createSlide().addChart(chart, new Rectangle2D.Double(0, 0, 4572000, 3429000));
			// A radar chart with markers, which, going by the test name, is imported as a picture
			// instead of a chart.
			XDDFRadarChartData radar = (XDDFRadarChartData) chart.createData(ChartTypes.RADAR, chart.createCategoryAxis(AxisPosition.BOTTOM), chart.createValueAxis(AxisPosition.LEFT));
			radar.setStyle(RadarStyle.MARKER);
			radar.addSeries(XDDFDataSourcesFactory.fromArray(new String[] {"a", "b", "c"}), XDDFDataSourcesFactory.fromArray(new Double[] {10.0, 30.0, 20.0}));
			chart.plot(radar);
			data = importDeck(ppt, "chart");
		}
		ShapeObject shape = data.getSlides(0).getShapes(0);
		assertEquals(ShapeNodeType.PICTURE, shape.getType());
		// The drawn chart must be the only file in the media folder of this import's output
		// folder.
		File[] pngs = work.resolve("chart").resolve("media").toFile().listFiles();
		assertEquals(1, pngs.length);
		BufferedImage png = ImageIO.read(pngs[0]);
		// At 96 pixels per inch, 5 by 3.75 inches gives 480 by 360 pixels.
		assertEquals(480, png.getWidth());
		assertEquals(360, png.getHeight());
	}

	@Test
	void percentageColourKeepsItsShareOfEachChannel() throws Exception {
		DocumentData data;
		try (XMLSlideShow ppt = new XMLSlideShow()) {
			XSLFAutoShape box = ppt.createSlide().createAutoShape();
			box.setShapeType(ShapeType.RECT);
			box.setAnchor(new Rectangle2D.Double(50, 50, 200, 100));
			// scRGB channels are in thousandths of a percent, so 100000 is a full channel and
			// 50000 is half of one.
			CTScRgbColor colour = ((CTShape) box.getXmlObject()).getSpPr().addNewSolidFill().addNewScrgbClr();
			colour.setR(50000);
			colour.setG(0);
			colour.setB(100000);
			data = importDeck(ppt, "scrgb");
		}
		// Red 50000 gives 0.5 × 255 = 127.5, expected as 128; blue 100000 gives 255, and green 0
		// stays 0.
		assertEquals(List.of(128, 0, 255), data.getSlides(0).getShapes(0).getShape().getProps().getFill().getSolid().getColor().getRgbList());
	}

	@Test
	void pieOfPieWithoutGapWidthStaysAChart() throws Exception {
		DocumentData data;
		try (XMLSlideShow ppt = new XMLSlideShow()) {
			XSLFChart chart = ppt.createChart();
			ppt.createSlide().addChart(chart, new Rectangle2D.Double(0, 0, 4572000, 3429000));
			// POI plots a plain pie first; its series are then moved into a new of-pie chart of
			// type pie and the pie is removed, which leaves an of-pie with no gapWidth element.
			XDDFPieChartData pie = (XDDFPieChartData) chart.createData(ChartTypes.PIE, null, null);
			pie.addSeries(XDDFDataSourcesFactory.fromArray(new String[] {"a", "b", "c", "d"}), XDDFDataSourcesFactory.fromArray(new Double[] {40.0, 30.0, 20.0, 10.0}));
			chart.plot(pie);
			CTPlotArea plotArea = chart.getCTChart().getPlotArea();
			CTOfPieChart ofPie = plotArea.addNewOfPieChart();
			ofPie.addNewOfPieType().setVal(STOfPieType.PIE);
			ofPie.setSerArray(plotArea.getPieChartArray(0).getSerArray());
			plotArea.removePieChart(0);
			data = importDeck(ppt, "ofpie");
		}
		// Such a chart must stay a graphic frame instead of becoming a picture.
		assertEquals(ShapeNodeType.GRAPHICFRAME, data.getSlides(0).getShapes(0).getType());
	}

	/** The ordinary thousands format of an axis groups by thousands. */
	@Test
	void thousandsFormatOfAnAxisIsInternational() throws Exception {
		DocumentData data;
		try (XMLSlideShow ppt = new XMLSlideShow()) {
			XSLFChart chart = ppt.createChart();
			ppt.createSlide().addChart(chart, new Rectangle2D.Double(0, 0, 4572000, 3429000));
			XDDFValueAxis values = chart.createValueAxis(AxisPosition.LEFT);
			// '#,##0' groups digits by thousands with a comma and shows no decimals.
			values.setNumberFormat("#,##0");
			XDDFBarChartData bars = (XDDFBarChartData) chart.createData(ChartTypes.BAR, chart.createCategoryAxis(AxisPosition.BOTTOM), values);
			bars.setBarDirection(BarDirection.COL);
			bars.addSeries(XDDFDataSourcesFactory.fromArray(new String[] {"a", "b"}), XDDFDataSourcesFactory.fromArray(new Double[] {1000.0, 2000.0})).setTitle("Sales", null);
			chart.plot(bars);
			data = importDeck(ppt, "thousands");
		}
		// The separator type is read from the first axis in the imported chart's plot area.
		assertEquals(ThousandSeparatorType.INTERNATIONAL, data.getSlides(0).getShapes(0).getGraphicframe().getObj().getChart().getObj().getPlotArea().getAxis(0).getValue().getDetails().getNumberFormat().getThousandSeperatorType());
	}

	/** An arc whose radii are guide names takes the guides' values, as a point does. */
	@Test
	void arcRadiiMayBeGuideNames() throws Exception {
		DocumentData data;
		try (XMLSlideShow ppt = new XMLSlideShow()) {
			XSLFAutoShape shape = ppt.createSlide().createAutoShape();
			shape.setAnchor(new Rectangle2D.Double(50, 50, 200, 100));
			((CTShape) shape.getXmlObject()).getSpPr().unsetPrstGeom();
			CTCustomGeometry2D geom = ((CTShape) shape.getXmlObject()).getSpPr().addNewCustGeom();
			CTGeomGuide guide = geom.addNewGdLst().addNewGd();
			guide.setName("r");
			// Guide 'r' is a constant 952500 EMU, which is 100 pixels at 9525 EMU per pixel.
			guide.setFmla("val 952500");
			CTPath2DArcTo arc = geom.addNewPathLst().addNewPath().addNewArcTo();
			// Both radii name the guide instead of giving a number, so the importer has to look
			// 'r' up.
			arc.setWR("r");
			arc.setHR("r");
			arc.setStAng(0);
			// Arc angles are in 60000ths of a degree, so 5400000 sweeps 90 degrees.
			arc.setSwAng(5400000);
			data = importDeck(ppt, "arc");
		}
		EllipticalArc arc = data.getSlides(0).getShapes(0).getShape().getProps().getGeom().getCustom().getPathList(0).getPath(0).getEa();
		assertEquals(100f, arc.getXRadius());
		assertEquals(100f, arc.getYRadius());
		// Each radius must take the guide's value, the same 100 that a plain number would give.
		assertEquals(90f, arc.getSwAngle());
	}

	@Test
	void modernCommentsAnchorEachShapeOfTheirSlideOnly() throws Exception {
		DocumentData data;
		try (XMLSlideShow ppt = new XMLSlideShow()) {
			XSLFSlide first = ppt.createSlide();
			XSLFTextBox one = first.createTextBox();
			one.setText("One");
			XSLFTextBox two = first.createTextBox();
			two.setText("Two");
			// A second slide with its own text box gets no comments, so any comment leaking onto
			// it would show.
			ppt.createSlide().createTextBox().setText("Other");
			// Namespace declarations shared by the authors part and the comment list.
			String p188 = "xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" xmlns:p188=\"http://schemas.microsoft.com/office/powerpoint/2018/8/main\"";
			// The authors part defines the single author that each comment refers to by id.
			PackagePart authors = ppt.getPackage().createPart(PackagingURIHelper.createPartName("/ppt/authors.xml"), "application/vnd.ms-powerpoint.authors+xml");
			try (OutputStream out = authors.getOutputStream()) {
				out.write(("<p188:authorLst " + p188 + "><p188:author id=\"{A1}\" name=\"Ann\" initials=\"A\" userId=\"Ann\" providerId=\"None\"/></p188:authorLst>").getBytes(StandardCharsets.UTF_8));
			}
			StringBuilder cms = new StringBuilder("<p188:cmLst " + p188 + ">");
			// Adds one modern comment per text box on the first slide; its deMkLst marker names
			// that box's shape id, and its text is 'on' followed by the box's text.
			for (XSLFTextBox box : List.of(one, two)) {
				cms.append("<p188:cm id=\"{C").append(box.getShapeId()).append("}\" authorId=\"{A1}\" created=\"2024-05-06T07:08:09.000\">")
					.append("<ac:deMkLst xmlns:ac=\"http://schemas.microsoft.com/office/drawing/2013/main/command\"><ac:spMk id=\"").append(box.getShapeId()).append("\"/></ac:deMkLst>")
					.append("<p188:txBody><a:bodyPr/><a:lstStyle/><a:p><a:r><a:t>on ").append(box.getText()).append("</a:t></a:r></a:p></p188:txBody></p188:cm>");
			}
			PackagePart comments = ppt.getPackage().createPart(PackagingURIHelper.createPartName("/ppt/comments/modernComment_1.xml"), "application/vnd.ms-powerpoint.comments+xml");
			try (OutputStream out = comments.getOutputStream()) {
				out.write(cms.append("</p188:cmLst>").toString().getBytes(StandardCharsets.UTF_8));
			}
			// Only the first slide is related to the comment part.
			first.getPackagePart().addRelationship(comments.getPartName(), TargetMode.INTERNAL, "http://schemas.microsoft.com/office/2018/10/relationships/comments");
			data = importDeck(ppt, "comments");
		}
		Map<String, Slide> byId = new HashMap<>();
		for (Slide slide : data.getSlidesList()) {
			byId.put(slide.getData().getId(), slide);
		}
		Slide first = byId.get(data.getDoc().getSlides(0).getId());
		Slide second = byId.get(data.getDoc().getSlides(1).getId());
		// Both comments must land on the first slide.
		assertEquals(2, first.getCommentListCount());
		Set<String> shapeIds = new HashSet<>();
		first.getShapesList().forEach(shape -> shapeIds.add(shape.getShape().getNvOProps().getNvDProps().getId()));
		Set<String> anchored = new HashSet<>();
		first.getCommentAssociationList().forEach(association -> anchored.add(association.getShapeId()));
		// The shape ids named by the comment associations must equal the slide's shape ids, so
		// each of the two boxes is anchored by a comment.
		assertEquals(shapeIds, anchored);
		// The second slide still holds only its own text.
		assertEquals(List.of("Other"), texts(second));
	}

	@Test
	void relationshipTargetsAreResolvedFromThePackageRoot() throws Exception {
		File file = work.resolve("rels.pptx").toFile();
		// ZipFileWrapper is built on a file, so the deck is written to disk; its one slide holds a
		// text run with an external hyperlink.
		try (XMLSlideShow ppt = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(file)) {
			ppt.createSlide().createTextBox().addNewTextParagraph().addNewTextRun().createHyperlink().setAddress("http://localhost/doc");
			ppt.write(out);
		}
		Map<String, Map<String, RelationshipObject>> allRels = new HashMap<>();
		Map<String, Set<String>> byType = new HashMap<>();
		Set<String> parts = new HashSet<>();
		// The wrapper is built with ConversionConstants.zipRule and is closed in finally, even
		// when reading throws.
		ZipFileWrapper zip = new ZipFileWrapper(file, ConversionConstants.zipRule);
		try {
			// Starting at the package's root relationships, getPartsRelsInfo fills parts, fills
			// allRels keyed by each .rels path, and fills byType with a map from relationship type
			// to targets.
			new PPTXPresentation().getPartsRelsInfo(zip, "_rels/.rels", parts, allRels, byType);
		} finally {
			zip.close();
		}
		String rel = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";
		// Targets come back as paths from the package root, such as 'ppt/slides/slide1.xml', not
		// as paths relative to the folder of the .rels part.
		assertEquals(Set.of("ppt/slides/slide1.xml"), byType.get(rel + "slide"));
		assertTrue(byType.get(rel + "slideLayout").contains("ppt/slideLayouts/slideLayout1.xml"), byType.get(rel + "slideLayout").toString());
		// The external hyperlink target is kept as written under its type, and the last assert
		// shows it is not added to parts.
		assertEquals(Set.of("http://localhost/doc"), byType.get(rel + "hyperlink"));
		assertTrue(allRels.containsKey("ppt/slides/_rels/slide1.xml.rels"));
		assertFalse(parts.contains("http://localhost/doc"));
	}
}
