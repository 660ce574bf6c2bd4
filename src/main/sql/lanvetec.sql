-- lanvetec.sqlite: the schema and sample rows; the build turns this into the asset (sqlite3).
-- @MEDIA_PORT@ is the pom's media.port, where the media stand-in (stubs/host) listens.
PRAGMA journal_mode = DELETE;

CREATE TABLE ZCATEGORY (
  Z_PK               INTEGER PRIMARY KEY,
  ZCATEGORY          INTEGER NOT NULL,            -- parent Z_PK, -1 for the two roots
  ZNAME              TEXT    NOT NULL,
  ZIMAGEFILENAMEBASE TEXT    NOT NULL DEFAULT '', -- image URL ('' = none)
  ZWORDSCOUNT        INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE ZWORD (
  Z_PK                 INTEGER PRIMARY KEY,           -- must be 1..N without gaps
  ZKNOWNSTATUS         INTEGER NOT NULL DEFAULT 0,    -- 0 unknown, 1 right, 2 wrong (app writes)
  ZISINWORDBANK        INTEGER NOT NULL DEFAULT 0,    -- 0/1 (app writes)
  ZIMAGEFILENAMEBASE   TEXT    NOT NULL DEFAULT '',   -- large-image URL, must not be NULL
  ZENGLISH             TEXT    NOT NULL,
  ZAUDIONATIVEFILENAME TEXT    NOT NULL DEFAULT '',
  ZTEXT                TEXT    NOT NULL,              -- native (Swahili) text
  ZWORDCLASS           TEXT    NOT NULL DEFAULT '',
  ZGENDER              TEXT    NOT NULL DEFAULT '',
  ZTRANSLITERATION1    TEXT    NOT NULL DEFAULT '',   -- shown for ZTRANSLITERATION.Z_PK = 1
  ZTRANSLITERATION2    TEXT    NOT NULL DEFAULT '',   -- shown for any other ZTRANSLITERATION.Z_PK
  ZDESCRIPTION         TEXT    NOT NULL DEFAULT '',   -- non-empty => "About this Word" instead of sentences
  ZMOREINFOURL         TEXT    NOT NULL DEFAULT ''
);

CREATE TABLE ZWORDCATEGORY (
  ZWORD     INTEGER NOT NULL,   -- ZWORD.Z_PK
  ZCATEGORY INTEGER NOT NULL    -- ZCATEGORY.Z_PK of a leaf category
);

CREATE TABLE ZPHRASE (
  Z_PK                 INTEGER PRIMARY KEY,
  ZTEXT                TEXT NOT NULL,
  ZENGLISH             TEXT NOT NULL,
  ZAUDIONATIVEFILENAME TEXT NOT NULL DEFAULT '',
  ZTRANSLITERATION1    TEXT NOT NULL DEFAULT '',
  ZTRANSLITERATION2    TEXT NOT NULL DEFAULT ''
);

CREATE TABLE ZWORDPHRASE (
  ZWORD   INTEGER NOT NULL,     -- ZWORD.Z_PK
  ZPHRASE INTEGER NOT NULL      -- ZPHRASE.Z_PK
);

CREATE TABLE ZSENTENCE (
  Z_PK                 INTEGER PRIMARY KEY,
  ZTEXT                TEXT NOT NULL,
  ZENGLISH             TEXT NOT NULL,
  ZAUDIONATIVEFILENAME TEXT NOT NULL DEFAULT '',
  ZTRANSLITERATION1    TEXT NOT NULL DEFAULT '',
  ZTRANSLITERATION2    TEXT NOT NULL DEFAULT ''
);

CREATE TABLE ZWORDSENTENCE (
  ZWORD     INTEGER NOT NULL,   -- ZWORD.Z_PK
  ZSENTENCE INTEGER NOT NULL    -- ZSENTENCE.Z_PK
);

CREATE TABLE ZTRANSLITERATION (
  Z_PK  INTEGER PRIMARY KEY,    -- 1 => ZTRANSLITERATION1, any other id => ZTRANSLITERATION2
  ZTYPE TEXT NOT NULL
);

-- ---------------------------------------------------------------- data
INSERT INTO ZTRANSLITERATION VALUES (1,'pronunciation'), (2,'syllables');

-- ZCATEGORY: ids start at 101 so they never equal a ZWORD.Z_PK (shared preference keys)
INSERT INTO ZCATEGORY (Z_PK,ZCATEGORY,ZNAME,ZIMAGEFILENAMEBASE,ZWORDSCOUNT) VALUES
 -- roots
 (101, -1, 'Courses',    '', 0),
 (102, -1, 'Categories', '', 0),
 -- levels under Courses (names give the level index: 'Level N' -> N, anything else -> 0)
 (111, 101, 'Top 100 Words', 'http://localhost:@MEDIA_PORT@/commonres/level_top.png&v=1', 6),
 (112, 101, 'Level 1',       'http://localhost:@MEDIA_PORT@/commonres/level_1.png&v=1',   4),
 (113, 101, 'Level 2',       'http://localhost:@MEDIA_PORT@/commonres/level_2.png&v=1',   2),
 (114, 101, 'Level 3',       'http://localhost:@MEDIA_PORT@/commonres/level_3.png&v=1',   2),
 -- level index 0: categories that hold words directly
 (121, 111, 'Top Nouns', 'http://localhost:@MEDIA_PORT@/commonres/top_nouns.png&v=1', 4),
 (122, 111, 'Top Verbs', 'http://localhost:@MEDIA_PORT@/commonres/top_verbs.png&v=1', 2),
 -- levels 1..3: section categories -> subcategories that hold words
 (131, 112, 'Basics',           '', 4),
 (141, 131, 'Animals',          'http://localhost:@MEDIA_PORT@/commonres/l1_animals.png&v=1', 2),
 (142, 131, 'Food and Drink',   'http://localhost:@MEDIA_PORT@/commonres/l1_food.png&v=1',    2),
 (132, 113, 'Everyday Actions', '', 2),
 (143, 132, 'Eating and Drinking', 'http://localhost:@MEDIA_PORT@/commonres/l2_eat.png&v=1', 2),
 (133, 114, 'People',           '', 2),
 (144, 133, 'Family and Greetings', 'http://localhost:@MEDIA_PORT@/commonres/l3_family.png&v=1', 2),
 -- main categories under Categories -> subcategories that hold words
 (151, 102, 'Animals', 'http://localhost:@MEDIA_PORT@/commonres/cat_animals.png&v=1', 2),
 (161, 151, 'Pets',    'http://localhost:@MEDIA_PORT@/commonres/cat_pets.png&v=1',    2),
 (152, 102, 'Food',    'http://localhost:@MEDIA_PORT@/commonres/cat_food.png&v=1',    2),
 (162, 152, 'Fruit and Water', 'http://localhost:@MEDIA_PORT@/commonres/cat_fruit.png&v=1', 2),
 (153, 102, 'Verbs',   'http://localhost:@MEDIA_PORT@/commonres/cat_verbs.png&v=1',   2),
 (163, 153, 'Common Verbs', 'http://localhost:@MEDIA_PORT@/commonres/cat_cverbs.png&v=1', 2),
 -- the client's "unique" category (ClientInfo.getUniqueCat): main -> sub -> sub-sub -> words
 (154, 102, 'Japanese Culture Guide', 'http://localhost:@MEDIA_PORT@/commonres/cat_guide.png&v=1', 2),
 (171, 154, 'Greetings',         'http://localhost:@MEDIA_PORT@/commonres/cat_greet.png&v=1',  2),
 (181, 171, 'Hello and Goodbye', 'http://localhost:@MEDIA_PORT@/commonres/cat_hello.png&v=1',  2);

INSERT INTO ZWORD (Z_PK,ZKNOWNSTATUS,ZISINWORDBANK,ZIMAGEFILENAMEBASE,ZENGLISH,ZAUDIONATIVEFILENAME,ZTEXT,ZWORDCLASS,ZGENDER,ZTRANSLITERATION1,ZTRANSLITERATION2,ZDESCRIPTION,ZMOREINFOURL) VALUES
 (1,0,1,'http://localhost:@MEDIA_PORT@/img/800y/w001.jpg&v=1','dog',      'http://localhost:@MEDIA_PORT@/audio/w001.mp3','mbwa',  'noun','9/10','MM-bwah',  'm-bwa',  '',''),
 (2,1,0,'http://localhost:@MEDIA_PORT@/img/800y/w002.jpg&v=1','cat',      'http://localhost:@MEDIA_PORT@/audio/w002.mp3','paka',  'noun','9/10','PAH-kah',  'pa-ka',  '',''),
 (3,2,0,'http://localhost:@MEDIA_PORT@/img/800y/w003.jpg&v=1','banana',   'http://localhost:@MEDIA_PORT@/audio/w003.mp3','ndizi', 'noun','9/10','n-DEE-zee','ndi-zi', '',''),
 (4,0,0,'http://localhost:@MEDIA_PORT@/img/800y/w004.jpg&v=1','water',    'http://localhost:@MEDIA_PORT@/audio/w004.mp3','maji',  'noun','6',   'MAH-jee',  'ma-ji',  '',''),
 (5,0,0,'http://localhost:@MEDIA_PORT@/img/800y/w005.jpg&v=1','to eat',   'http://localhost:@MEDIA_PORT@/audio/w005.mp3','kula',  'verb','',    'KOO-lah',  'ku-la',  '',''),
 (6,0,0,'http://localhost:@MEDIA_PORT@/img/800y/w006.jpg&v=1','to drink', 'http://localhost:@MEDIA_PORT@/audio/w006.mp3','kunywa','verb','',    'KOO-nywah','ku-nywa','',''),
 (7,0,0,'http://localhost:@MEDIA_PORT@/img/800y/w007.jpg&v=1','hello',    'http://localhost:@MEDIA_PORT@/audio/w007.mp3','jambo', 'interjection','','JAHM-boh','jam-bo',
     'A common everyday greeting; the reply is also "jambo".','https://www.example.com/swahili/jambo'),
 (8,0,0,'http://localhost:@MEDIA_PORT@/img/800y/w008.jpg&v=1','mother',   'http://localhost:@MEDIA_PORT@/audio/w008.mp3','mama',  'noun','1/2', 'MAH-mah',  'ma-ma',  '','');

-- insertion order = display order (queries have no ORDER BY)
INSERT INTO ZWORDCATEGORY (ZWORD,ZCATEGORY) VALUES
 (1,121),(2,121),(3,121),(8,121),   -- Top Nouns
 (5,122),(6,122),                   -- Top Verbs
 (1,141),(2,141),                   -- L1 Animals
 (3,142),(4,142),                   -- L1 Food and Drink
 (5,143),(6,143),                   -- L2 Eating and Drinking
 (7,144),(8,144),                   -- L3 Family and Greetings
 (1,161),(2,161),                   -- Pets
 (3,162),(4,162),                   -- Fruit and Water
 (5,163),(6,163),                   -- Common Verbs
 (7,181),(8,181);                   -- Hello and Goodbye (unique-category sub-sub)

INSERT INTO ZPHRASE VALUES
 (1,'mbwa wangu', 'my dog',     'http://localhost:@MEDIA_PORT@/audio/p001.mp3','MM-bwah WAH-ngoo','m-bwa wa-ngu'),
 (2,'maji baridi','cold water', 'http://localhost:@MEDIA_PORT@/audio/p002.mp3','MAH-jee bah-REE-dee','ma-ji ba-ri-di');
INSERT INTO ZWORDPHRASE (ZWORD,ZPHRASE) VALUES (1,1),(4,2);

INSERT INTO ZSENTENCE VALUES
 (1,'Mbwa anakula.',    'The dog is eating.',   'http://localhost:@MEDIA_PORT@/audio/s001.mp3','MM-bwah ah-nah-KOO-lah','m-bwa a-na-ku-la'),
 (2,'Ninakunywa maji.', 'I am drinking water.', 'http://localhost:@MEDIA_PORT@/audio/s002.mp3','nee-nah-KOO-nywah MAH-jee','ni-na-ku-nywa ma-ji'),
 (3,'Paka analala.',    'The cat is sleeping.', 'http://localhost:@MEDIA_PORT@/audio/s003.mp3','PAH-kah ah-nah-LAH-lah','pa-ka a-na-la-la');
INSERT INTO ZWORDSENTENCE (ZWORD,ZSENTENCE) VALUES (1,1),(5,1),(4,2),(6,2),(2,3);
