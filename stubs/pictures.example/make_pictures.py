#!/usr/bin/env python3
# Stand-in for the picture server pictures.example: not its pictures, but one plain placeholder
# JPEG (one solid shape, its own colour) for each picture file name of the shipped plants, laid
# out as the server's paths 79692191/{569,853,1067}/<file>.jpg (853 and 1067 link to 569).
# Rebuild: python3 stubs/pictures.example/make_pictures.py src/main/sql/flora.sql (or a .db)
# (needs ImageMagick's convert; CONVERT=/path/to/convert to choose another one).
import os, sqlite3, subprocess, sys

source = sys.argv[1]
if source.endswith(".sql"):
    db = sqlite3.connect(":memory:")
    with open(source, encoding="utf-8") as f:
        db.executescript(f.read())
else:
    db = sqlite3.connect(source)
names = [row[0] for row in db.execute("SELECT file FROM bild WHERE file IS NOT NULL ORDER BY id")]

base = os.path.join(os.path.dirname(os.path.abspath(__file__)), "79692191")
folder = os.path.join(base, "569")
os.makedirs(folder, exist_ok=True)
shapes = ["circle 120,90 120,30", "rectangle 60,30 180,150",
          "polygon 120,25 190,155 50,155", "polygon 120,20 190,90 120,160 50,90"]
for i, name in enumerate(dict.fromkeys(names)):
    colour = "hsl(%d,75%%,45%%)" % (i * 137.508 % 360)
    subprocess.run([os.environ.get("CONVERT", "convert"), "-size", "240x180", "xc:white",
                    "-fill", colour, "-draw", shapes[i % len(shapes)], "-strip", "-quality", "75",
                    os.path.join(folder, name + ".jpg")], check=True)
for size in ("853", "1067"):
    link = os.path.join(base, size)
    if not os.path.lexists(link):
        os.symlink("569", link)
