#!/bin/sh
# Stand-in for the slide renderer: the headless browser that draws the /show/slidetoimage.do page
# (its client renderer is not in this repository). SlideToPdfCreator runs it as
#   generate_thumbnail.sh URL OUTBASE WIDTH HEIGHT PROXYURL
# It fetches URL (localhost only, never through the proxy) to prove the page answers with the
# slide data, then writes white pages of the slide size, not the slide drawn: OUTBASE.png
# (WIDTH x HEIGHT px), OUTBASE_300x170.png, OUTBASE_200x113.png and OUTBASE.pdf (one page of
# WIDTH x HEIGHT px at 96 dpi). Needs python3 (standard library only).
exec python3 - "$@" <<'EOF'
import struct, sys, urllib.request, zlib
url, out, w, h = sys.argv[1], sys.argv[2], float(sys.argv[3]), float(sys.argv[4])
if not url.startswith("http://localhost:"):
    sys.exit("not a localhost URL: " + url)
page = urllib.request.build_opener(urllib.request.ProxyHandler({})).open(url, timeout=30).read()
if b'id="slidedata"' not in page:
    sys.exit("no slide data in the page: " + url)

def chunk(kind, data):
    return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

def png(path, pw, ph):
    rows = (b"\0" + b"\xff" * (3 * pw)) * ph
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", pw, ph, 8, 2, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))

png(out + ".png", round(w), round(h))
png(out + "_300x170.png", 300, 170)
png(out + "_200x113.png", 200, 113)
objs = [b"<< /Type /Catalog /Pages 2 0 R >>", b"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        b"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 %.2f %.2f] >>" % (w * 0.75, h * 0.75)]
pdf, offsets = b"%PDF-1.4\n", []
for i, obj in enumerate(objs, 1):
    offsets.append(len(pdf))
    pdf += b"%d 0 obj\n%s\nendobj\n" % (i, obj)
xref = len(pdf)
pdf += b"xref\n0 %d\n0000000000 65535 f \n" % (len(objs) + 1) + b"".join(b"%010d 00000 n \n" % o for o in offsets)
pdf += b"trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objs) + 1, xref)
with open(out + ".pdf", "wb") as f:
    f.write(pdf)
EOF
