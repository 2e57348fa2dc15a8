-- Himnos del himnario. Cada sentencia termina en una línea que acaba en ";".
-- Columnas: id (número del himno), titulo, himno (acordes entre llaves), categoria, nota, tono,
-- autor, url (id del video de YouTube o vacío), tipo (solo Alabanza), nuevo (1 = nuevo).

INSERT INTO himnos (id, titulo, himno, categoria, nota, tono, autor, url, tipo, nuevo) VALUES (1, 'Santo eres tú',
'{G}Santo eres {D}tú, Señor,
{Em}digno de toda {C}honra,
{G}mi corazón te a{D}dora
{C}hoy y por siem{G}pre.', 'Adoracion', 'G', 'Mayor', 'Himnario Adoración', '', '', 0);

INSERT INTO himnos (id, titulo, himno, categoria, nota, tono, autor, url, tipo, nuevo) VALUES (2, 'En tu presencia',
'{D}En tu presencia quiero es{A}tar,
{Bm}tu rostro bus{G}co, mi Se{A}ñor,
{D}como la lluvia sobre el {A}campo
{G}llega tu a{A}mor a mi inte{D}rior.', 'Adoracion', 'D', 'Mayor', 'Himnario Adoración', 'Vq2hTz8LpYe', '', 0);

INSERT INTO himnos (id, titulo, himno, categoria, nota, tono, autor, url, tipo, nuevo) VALUES (3, 'Mi refugio',
'{Em}Cuando la noche es {C}larga
{G}tú eres mi refu{D}gio,
{Em}bajo tus alas {C}canto,
{D}nada me fal{Em}tará.', 'Adoracion', 'Em', 'Menor', 'Himnario Adoración', '', '', 0);

INSERT INTO himnos (id, titulo, himno, categoria, nota, tono, autor, url, tipo, nuevo) VALUES (4, 'Levanto mis manos',
'{C}Levanto mis manos a {F}ti,
{Am}rindo mi vida en tu al{G}tar,
{C}todo lo que soy te lo en{F}trego,
{G}quiero tu nombre exal{C}tar.', 'Adoracion', 'C', 'Mayor', 'Himnario Adoración', 'Xk3pQ7aZt2M', '', 1);

INSERT INTO himnos (id, titulo, himno, categoria, nota, tono, autor, url, tipo, nuevo) VALUES (5, 'Fuente de vida',
'{A}Fuente de vida, agua que {E}salta,
{F#m}sacia mi sed, Señor {D}Jesús,
{A}en el desierto me a{E}compañas,
{D}eres mi ca{E}mino y mi {A}luz.', 'Adoracion', 'A', 'Mayor', 'Himnario Adoración', '', '', 1);

INSERT INTO himnos (id, titulo, himno, categoria, nota, tono, autor, url, tipo, nuevo) VALUES (6, 'Hay gozo en mi camino',
'{D}Hay gozo en mi ca{G}mino,
{A}Cristo me ha salva{D}do,
{D}canta, canta, pue{G}blo,
{A}el Señor ha triun{D}fado.', 'Alabanza', 'D', 'Mayor', 'Himnario Adoración', 'Pq8LmN2rT5w', 'Evangelisticos', 0);

INSERT INTO himnos (id, titulo, himno, categoria, nota, tono, autor, url, tipo, nuevo) VALUES (7, 'Ven a Jesús',
'{E}Ven a Jesús, él te es{A}pera,
{B}abre tu puerta de {E}par en par,
{E}su mano amiga te le{A}vanta,
{B}hoy es el día de comen{E}zar.', 'Alabanza', 'E', 'Mayor', 'Himnario Adoración', '', 'Evangelisticos', 0);

INSERT INTO himnos (id, titulo, himno, categoria, nota, tono, autor, url, tipo, nuevo) VALUES (8, 'Una nueva vida',
'{Am}Era mi vida un largo in{Dm}vierno,
{G}llegó Jesús y trajo el {C}sol,
{Am}ahora canto un canto {Dm}nuevo,
{E}nueva vida me dio el Se{Am}ñor.', 'Alabanza', 'Am', 'Menor', 'Himnario Adoración', '', 'Evangelisticos', 1);

INSERT INTO himnos (id, titulo, himno, categoria, nota, tono, autor, url, tipo, nuevo) VALUES (9, 'Id por el mundo',
'{F}Id por el mundo, llevad la {C}voz,
{Dm}contad a todos que vive {Bb}Dios,
{F}de pueblo en pueblo, de mar a {C}mar,
{Bb}su buena nueva hay que anun{F}ciar.', 'Alabanza', 'F', 'Mayor', 'Himnario Adoración', '', 'Misioneros', 0);

INSERT INTO himnos (id, titulo, himno, categoria, nota, tono, autor, url, tipo, nuevo) VALUES (10, 'Sembradores',
'{Bb}Salimos temprano a sem{Eb}brar,
{F}la tierra espera la pala{Bb}bra,
{Bb}con lágrimas vamos y {Eb}luego
{F}con gozo volvemos a ca{Bb}sa.', 'Alabanza', 'Bb', 'Mayor', 'Himnario Adoración', 'Zr4vB9kW1sE', 'Misioneros', 0);

INSERT INTO himnos (id, titulo, himno, categoria, nota, tono, autor, url, tipo, nuevo) VALUES (11, 'Aquí estoy, envíame',
'{G}Oigo tu voz que me lla{C}ma,
{D}¿quién irá por nosotros {G}hoy?
{G}Aquí estoy, Señor, en{C}víame,
{D}a donde tú quieras i{G}ré.', 'Alabanza', 'G', 'Mayor', 'Himnario Adoración', '', 'Misioneros', 1);

INSERT INTO himnos (id, titulo, himno, categoria, nota, tono, autor, url, tipo, nuevo) VALUES (12, 'Oh Dios eterno',
'{C}Oh Dios eterno, Rey de la crea{F}ción,
{G}los cielos cuentan tu perfec{C}ción,
{C}las estrellas cantan tu {F}poder,
{G}mi alma te a{G7}laba al amane{C}cer.', 'Himnos', 'C', 'Mayor', 'Himnario Adoración', '', '', 0);

INSERT INTO himnos (id, titulo, himno, categoria, nota, tono, autor, url, tipo, nuevo) VALUES (13, 'Roca firme',
'{F}Sobre la roca firme es{Bb}tá
{C}mi casa en medio del venda{F}val,
{F}los ríos crecen, ruge el {Bb}mar,
{C}mas Cristo no me deja{F}rá.', 'Himnos', 'F', 'Mayor', 'Himnario Adoración', 'Hm6cY2uQ8dL', '', 0);

INSERT INTO himnos (id, titulo, himno, categoria, nota, tono, autor, url, tipo, nuevo) VALUES (14, 'Al caer la tarde',
'{Eb}Al caer la tarde vuelvo a {Ab}ti,
{Bb}gracias por el pan que reci{Eb}bí,
{Eb}guarda mi descanso, buen {Ab}Pastor,
{Bb}hasta el nuevo día, mi Se{Eb}ñor.', 'Himnos', 'Eb', 'Mayor', 'Himnario Adoración', '', '', 0);

INSERT INTO himnos (id, titulo, himno, categoria, nota, tono, autor, url, tipo, nuevo) VALUES (15, 'Peregrino',
'{Dm}Peregrino soy en esta {Gm}tierra,
{C}mi morada está más a{F}llá,
{Dm}sigo el paso de mi {Gm}Guía,
{A}él me lleva a su ho{Dm}gar.', 'Himnos', 'Dm', 'Menor', 'Himnario Adoración', '', '', 0);

INSERT INTO himnos (id, titulo, himno, categoria, nota, tono, autor, url, tipo, nuevo) VALUES (16, 'Buen Pastor',
'{Bm}Buen Pastor que me co{G}noces,
{D}me llamas por mi nom{A}bre,
{Bm}tras tus pasos voy se{G}guro,
{A}nunca más tendré ham{Bm}bre.', 'Himnos', 'Bm', 'Menor', 'Himnario Adoración', '', '', 1);
