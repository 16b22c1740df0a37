-- Builds src/main/assets/flora.db, the read-only plant database that FloraRoomDatabase opens with
-- createFromAsset. The schema is the one FloraRoomDatabase_Impl.createAllTables writes; the
-- version (12) and the identity hash are the ones its RoomOpenHelper expects.
-- Rebuild: rm -f src/main/assets/flora.db && sqlite3 src/main/assets/flora.db < src/main/sql/flora.sql
PRAGMA user_version = 12;
BEGIN;
CREATE TABLE IF NOT EXISTS `bezeichnung` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `gattung` TEXT, `art` TEXT, `subsp` TEXT, `var` TEXT, `kreuzung` INTEGER, `weiteres` TEXT, `familie_id` INTEGER, `de` TEXT, `en` TEXT, `syn` TEXT, `ipni` TEXT, FOREIGN KEY(`kreuzung`) REFERENCES `kreuzung`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`familie_id`) REFERENCES `familie`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION );
CREATE INDEX IF NOT EXISTS `index_bezeichnung_kreuzung` ON `bezeichnung` (`kreuzung`);
CREATE INDEX IF NOT EXISTS `index_bezeichnung_familie_id` ON `bezeichnung` (`familie_id`);
CREATE TABLE IF NOT EXISTS `species_beschreibung` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `bezeichnung_id` INTEGER, `heimat_id` INTEGER, `habitus_id` INTEGER, `wuchshoehe_von` INTEGER, `wuchshoehe_bis` INTEGER, `hinweis_de` TEXT, `hinweis_en` TEXT, `blattlaenge_von` INTEGER, `blattlaenge_bis` INTEGER, `hinweis2_de` TEXT, `hinweis2_en` TEXT, FOREIGN KEY(`bezeichnung_id`) REFERENCES `bezeichnung`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`heimat_id`) REFERENCES `areal`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`habitus_id`) REFERENCES `habitus`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION );
CREATE INDEX IF NOT EXISTS `index_species_beschreibung_bezeichnung_id` ON `species_beschreibung` (`bezeichnung_id`);
CREATE INDEX IF NOT EXISTS `index_species_beschreibung_heimat_id` ON `species_beschreibung` (`heimat_id`);
CREATE INDEX IF NOT EXISTS `index_species_beschreibung_habitus_id` ON `species_beschreibung` (`habitus_id`);
CREATE TABLE IF NOT EXISTS `bild` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `file` TEXT, `bezeichnung_id` INTEGER, `sorte_id` INTEGER, `sortengruppe_id` INTEGER, `jahreszeit_id` INTEGER, `location_id` INTEGER, `location_detail_de` TEXT, `location_detail_en` TEXT, `erkennungswert_id` INTEGER, `pflanzenteil_id` INTEGER, `bildbeschreibung_id` INTEGER, FOREIGN KEY(`bezeichnung_id`) REFERENCES `bezeichnung`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`sorte_id`) REFERENCES `sorte`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`sortengruppe_id`) REFERENCES `sortengruppe`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`jahreszeit_id`) REFERENCES `jahreszeit`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`location_id`) REFERENCES `location`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`erkennungswert_id`) REFERENCES `erkennungswert`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`pflanzenteil_id`) REFERENCES `pflanzenteil`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`bildbeschreibung_id`) REFERENCES `bildbeschreibung`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION );
CREATE INDEX IF NOT EXISTS `index_bild_bezeichnung_id` ON `bild` (`bezeichnung_id`);
CREATE INDEX IF NOT EXISTS `index_bild_sorte_id` ON `bild` (`sorte_id`);
CREATE INDEX IF NOT EXISTS `index_bild_sortengruppe_id` ON `bild` (`sortengruppe_id`);
CREATE INDEX IF NOT EXISTS `index_bild_jahreszeit_id` ON `bild` (`jahreszeit_id`);
CREATE INDEX IF NOT EXISTS `index_bild_location_id` ON `bild` (`location_id`);
CREATE INDEX IF NOT EXISTS `index_bild_erkennungswert_id` ON `bild` (`erkennungswert_id`);
CREATE INDEX IF NOT EXISTS `index_bild_pflanzenteil_id` ON `bild` (`pflanzenteil_id`);
CREATE INDEX IF NOT EXISTS `index_bild_bildbeschreibung_id` ON `bild` (`bildbeschreibung_id`);
CREATE TABLE IF NOT EXISTS `sorte` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sortenname` TEXT, `bezeichnung_id` INTEGER, `sortengruppe_id` INTEGER, FOREIGN KEY(`bezeichnung_id`) REFERENCES `bezeichnung`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`sortengruppe_id`) REFERENCES `sortengruppe`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION );
CREATE INDEX IF NOT EXISTS `index_sorte_bezeichnung_id` ON `sorte` (`bezeichnung_id`);
CREATE INDEX IF NOT EXISTS `index_sorte_sortengruppe_id` ON `sorte` (`sortengruppe_id`);
CREATE TABLE IF NOT EXISTS `sortengruppe` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `bezeichnung_id` INTEGER, `name_de` TEXT, `name_en` TEXT, `bemerkung_de` TEXT, `bemerkung_en` TEXT, FOREIGN KEY(`bezeichnung_id`) REFERENCES `bezeichnung`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION );
CREATE INDEX IF NOT EXISTS `index_sortengruppe_bezeichnung_id` ON `sortengruppe` (`bezeichnung_id`);
CREATE TABLE IF NOT EXISTS `areal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `de` TEXT, `en` TEXT);
CREATE TABLE IF NOT EXISTS `bildbeschreibung` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `de` TEXT, `en` TEXT);
CREATE TABLE IF NOT EXISTS `erkennungswert` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `bezeichnung` TEXT);
CREATE TABLE IF NOT EXISTS `familie` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `de` TEXT, `en` TEXT, `syn` TEXT);
CREATE TABLE IF NOT EXISTS `habitus` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `de` TEXT, `en` TEXT);
CREATE TABLE IF NOT EXISTS `jahreszeit` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `zeit_de` TEXT, `zeit_en` TEXT, `beschreibung_de` TEXT, `beschreibung_en` TEXT);
CREATE TABLE IF NOT EXISTS `kreuzung` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `definition` TEXT);
CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `de` TEXT, `en` TEXT);
CREATE TABLE IF NOT EXISTS `pflanzenteil` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `teil` TEXT);
CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT);
INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '86bb5fab93eb7d629ea77d431ae4c12b');

INSERT INTO familie (id, name, de, en, syn) VALUES
 (1, 'Rosaceae', 'Rosengewächse', 'Rose family', NULL),
 (2, 'Fagaceae', 'Buchengewächse', 'Beech family', NULL),
 (3, 'Lamiaceae', 'Lippenblütler', 'Mint family', 'Labiatae'),
 (4, 'Asteraceae', 'Korbblütler', 'Daisy family', 'Compositae'),
 (5, 'Sapindaceae', 'Seifenbaumgewächse', 'Soapberry family', NULL);

INSERT INTO kreuzung (id, definition) VALUES
 (1, 'Hybride zweier Arten derselben Gattung (Gattung × Art)'),
 (2, 'Hybride zweier Gattungen (× Gattung Art)');

INSERT INTO habitus (id, de, en) VALUES
 (1, 'Baum', 'Tree'),
 (2, 'Strauch', 'Shrub'),
 (3, 'Staude', 'Perennial herb'),
 (4, 'Einjähriges Kraut', 'Annual herb');

INSERT INTO areal (id, de, en) VALUES
 (1, 'Europa', 'Europe'),
 (2, 'Europa und Westasien', 'Europe and Western Asia'),
 (3, 'Europa, Westasien und Nordafrika', 'Europe, Western Asia and North Africa'),
 (4, 'Zentralasien', 'Central Asia'),
 (5, 'Kulturpflanze', 'Cultivated plant');

INSERT INTO jahreszeit (id, zeit_de, zeit_en, beschreibung_de, beschreibung_en) VALUES
 (1, 'Januar', 'January', NULL, NULL), (2, 'Februar', 'February', NULL, NULL),
 (3, 'März', 'March', NULL, NULL), (4, 'April', 'April', NULL, NULL),
 (5, 'Mai', 'May', NULL, NULL), (6, 'Juni', 'June', NULL, NULL),
 (7, 'Juli', 'July', NULL, NULL), (8, 'August', 'August', NULL, NULL),
 (9, 'September', 'September', NULL, NULL), (10, 'Oktober', 'October', NULL, NULL),
 (11, 'November', 'November', NULL, NULL), (12, 'Dezember', 'December', NULL, NULL),
 (13, 'Frühling', 'Spring', 'März bis Mai', 'March to May'),
 (14, 'Sommer', 'Summer', 'Juni bis August', 'June to August'),
 (15, 'Herbst', 'Autumn', 'September bis November', 'September to November');

INSERT INTO location (id, de, en) VALUES
 (1, 'Wald', 'Forest'), (2, 'Garten', 'Garden'), (3, 'Wiese', 'Meadow'),
 (4, 'Park', 'Park'), (5, 'Waldrand', 'Forest edge');

INSERT INTO pflanzenteil (id, teil) VALUES
 (1, 'Blüte'), (2, 'Blatt'), (3, 'Frucht'), (4, 'Knospe'), (5, 'Ganze Pflanze'),
 (6, 'Rinde'), (7, 'Zweig'), (8, 'Samen'), (9, 'Wurzel');

INSERT INTO erkennungswert (id, bezeichnung) VALUES (1, 'hoch'), (2, 'mittel'), (3, 'gering');

INSERT INTO bildbeschreibung (id, de, en) VALUES
 (1, 'Blütenstand', 'Inflorescence'),
 (2, 'Blattoberseite', 'Upper side of the leaf'),
 (3, 'Früchte', 'Fruits'),
 (4, 'Winterknospe', 'Winter bud'),
 (5, 'Borke eines älteren Baumes', 'Bark of an older tree'),
 (6, 'Gesamtansicht', 'Whole plant'),
 (7, 'Herbstfärbung', 'Autumn colour'),
 (8, 'Einzelblüte', 'Single flower'),
 (9, 'Zweig', 'Twig'),
 (10, 'Samen', 'Seeds'),
 (11, 'Wurzelstock', 'Rhizome');

INSERT INTO bezeichnung (id, gattung, art, subsp, var, kreuzung, weiteres, familie_id, de, en, syn, ipni) VALUES
 (1, 'Fagus', 'sylvatica', NULL, NULL, NULL, NULL, 2, 'Rotbuche', 'European beech', NULL, NULL),
 (2, 'Quercus', 'robur', NULL, NULL, NULL, NULL, 2, 'Stiel-Eiche', 'English oak', 'Quercus pedunculata', NULL),
 (3, 'Acer', 'pseudoplatanus', NULL, NULL, NULL, NULL, 5, 'Berg-Ahorn', 'Sycamore maple', NULL, NULL),
 (4, 'Rosa', 'canina', NULL, NULL, NULL, NULL, 1, 'Hunds-Rose', 'Dog rose', NULL, NULL),
 (5, 'Mentha', 'piperita', NULL, NULL, 1, NULL, 3, 'Pfefferminze', 'Peppermint', NULL, NULL),
 (6, 'Bellis', 'perennis', NULL, NULL, NULL, NULL, 4, 'Gänseblümchen', 'Common daisy', NULL, NULL),
 (7, 'Malus', 'domestica', NULL, NULL, NULL, NULL, 1, 'Kultur-Apfel', 'Apple', 'Malus pumila', NULL);

INSERT INTO species_beschreibung (id, bezeichnung_id, heimat_id, habitus_id, wuchshoehe_von, wuchshoehe_bis, hinweis_de, hinweis_en, blattlaenge_von, blattlaenge_bis, hinweis2_de, hinweis2_en) VALUES
 (1, 1, 1, 1, 2500, 4000, 'Glatte, silbergraue Rinde auch im Alter.', 'Smooth silver-grey bark even in old trees.', 5, 10, 'Blätter ganzrandig, am Rand bewimpert; Früchte sind dreikantige Bucheckern.', 'Leaves entire, fringed with hairs; fruits are three-angled beechnuts.'),
 (2, 2, 2, 1, 2000, 4000, 'Eicheln an langen Stielen, Blätter fast ungestielt.', 'Acorns on long stalks, leaves almost stalkless.', 7, 14, 'Blattgrund mit kleinen Öhrchen, Rand gebuchtet.', 'Leaf base with small auricles, margin lobed.'),
 (3, 3, 2, 1, 2500, 3500, 'Borke im Alter in Schuppen abblätternd.', 'Bark flaking off in scales with age.', 8, 16, 'Blätter fünflappig, Früchte paarige Flügelnüsse im spitzen Winkel.', 'Leaves five-lobed, paired winged fruits at an acute angle.'),
 (4, 4, 3, 2, 100, 300, 'Bogig überhängende Triebe mit hakigen Stacheln.', 'Arching shoots with hooked prickles.', 5, 10, 'Blüten hellrosa bis weiss, Hagebutten scharlachrot.', 'Flowers pale pink to white, hips scarlet.'),
 (5, 5, 5, 3, 30, 90, 'Kreuzung aus Wasser-Minze und Grüner Minze; stark aromatischer Duft.', 'Hybrid of water mint and spearmint; strongly aromatic.', 4, 9, 'Vermehrt sich über Ausläufer, bildet kaum Samen.', 'Spreads by runners, hardly sets seed.'),
 (6, 6, 1, 3, 5, 15, 'Blattrosette am Boden, Blütenköpfchen einzeln auf blattlosem Stiel.', 'Basal leaf rosette, single flower heads on leafless stalks.', 2, 6, 'Blüht fast das ganze Jahr.', 'Flowers almost all year round.'),
 (7, 7, 4, 1, 300, 1000, 'Stammt vom Asiatischen Wildapfel ab.', 'Descends from the Asian wild apple.', 5, 12, 'Weltweit in tausenden Sorten angebaut.', 'Grown worldwide in thousands of cultivars.');

INSERT INTO sortengruppe (id, bezeichnung_id, name_de, name_en, bemerkung_de, bemerkung_en) VALUES
 (1, 7, 'Tafeläpfel', 'Dessert apples', 'Zum Frischverzehr', 'Eaten fresh'),
 (2, 7, 'Wirtschaftsäpfel', 'Cooking apples', 'Zum Backen und Kochen', 'For baking and cooking');

INSERT INTO sorte (id, sortenname, bezeichnung_id, sortengruppe_id) VALUES
 (1, 'Gala', 7, 1),
 (2, 'Schöner aus Boskoop', 7, 2);

INSERT INTO bild (id, file, bezeichnung_id, sorte_id, sortengruppe_id, jahreszeit_id, location_id, location_detail_de, location_detail_en, erkennungswert_id, pflanzenteil_id, bildbeschreibung_id) VALUES
 (1, '101', 1, NULL, NULL, 5, 1, 'Buchenwald', 'Beech forest', 1, 2, 2),
 (2, '102', 1, NULL, NULL, 10, 1, NULL, NULL, 1, 3, 3),
 (3, '103', 1, NULL, NULL, 12, 1, NULL, NULL, 2, 4, 4),
 (4, '104', 1, NULL, NULL, 1, 4, 'Stadtpark', 'City park', 1, 6, 5),
 (5, '105', 1, NULL, NULL, 15, 1, NULL, NULL, 2, 5, 7),
 (6, '201', 2, NULL, NULL, 6, 4, NULL, NULL, 1, 2, 2),
 (7, '202', 2, NULL, NULL, 9, 4, NULL, NULL, 1, 3, 3),
 (8, '203', 2, NULL, NULL, 12, 1, NULL, NULL, 2, 6, 5),
 (9, '204', 2, NULL, NULL, 4, 1, NULL, NULL, 3, 1, 1),
 (10, '205', 2, NULL, NULL, 14, 5, NULL, NULL, 2, 7, 9),
 (11, '301', 3, NULL, NULL, 7, 1, NULL, NULL, 1, 2, 2),
 (12, '302', 3, NULL, NULL, 8, 1, NULL, NULL, 1, 3, 3),
 (13, '303', 3, NULL, NULL, 3, 5, NULL, NULL, 2, 4, 4),
 (14, '304', 3, NULL, NULL, 11, 4, NULL, NULL, 2, 6, 5),
 (15, '305', 3, NULL, NULL, 10, 5, NULL, NULL, 3, 8, 10),
 (16, '401', 4, NULL, NULL, 6, 5, 'Hecke am Waldrand', 'Hedge at the forest edge', 1, 1, 8),
 (17, '402', 4, NULL, NULL, 10, 5, NULL, NULL, 1, 3, 3),
 (18, '403', 4, NULL, NULL, 5, 5, NULL, NULL, 2, 2, 2),
 (19, '404', 4, NULL, NULL, 14, 3, NULL, NULL, 2, 5, 6),
 (20, '405', 4, NULL, NULL, 12, 5, NULL, NULL, 3, 7, 9),
 (21, '501', 5, NULL, NULL, 6, 2, 'Kräutergarten', 'Herb garden', 1, 2, 2),
 (22, '502', 5, NULL, NULL, 8, 2, NULL, NULL, 1, 1, 1),
 (23, '503', 5, NULL, NULL, 14, 2, NULL, NULL, 2, 5, 6),
 (24, '504', 5, NULL, NULL, 4, 2, NULL, NULL, 3, 9, 11),
 (25, '601', 6, NULL, NULL, 4, 3, NULL, NULL, 1, 1, 8),
 (26, '602', 6, NULL, NULL, 3, 3, NULL, NULL, 2, 2, 2),
 (27, '603', 6, NULL, NULL, 13, 3, NULL, NULL, 2, 5, 6),
 (28, '604', 6, NULL, NULL, 9, 4, NULL, NULL, 1, 1, 1),
 (29, '701', 7, NULL, NULL, 4, 2, 'Obstgarten', 'Orchard', 1, 1, 1),
 (30, '702', 7, 2, 2, 9, 2, NULL, NULL, 1, 3, 3),
 (31, '703', 7, NULL, NULL, 6, 2, NULL, NULL, 2, 2, 2),
 (32, '704', 7, NULL, NULL, 2, 2, NULL, NULL, 3, 6, 5),
 (33, '705', 7, NULL, NULL, 15, 2, NULL, NULL, 2, 5, 6),
 (34, '706', 7, 1, 1, 9, 2, NULL, NULL, 1, 3, 3);
COMMIT;
VACUUM;
