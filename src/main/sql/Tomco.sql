-- Schema and sample rows of the bundled catalogue. The build turns this script into the asset
-- Tomco.db. Catalogo: 1 Nacional, 2 Americano. No names with apostrophes: the queries quote them
-- as they are.
CREATE TABLE Año (_id INTEGER PRIMARY KEY, Nombre TEXT, Catalogo INTEGER);
CREATE TABLE Marca (_id INTEGER PRIMARY KEY, Nombre TEXT, Catalogo INTEGER);
CREATE TABLE Modelo (_id INTEGER PRIMARY KEY, Nombre TEXT, Marca INTEGER, Catalogo INTEGER, AñoInicial INTEGER, AñoFinal INTEGER);
CREATE TABLE Motor (_id INTEGER PRIMARY KEY, Nombre TEXT);
CREATE TABLE ModeloMotor (Modelo INTEGER, Motor INTEGER);
CREATE TABLE ModeloMotorRepuesto (Modelo INTEGER, Motor INTEGER, Repuesto INTEGER);
CREATE TABLE Familia (_id INTEGER PRIMARY KEY, Nombre TEXT);
CREATE TABLE Repuesto (_id INTEGER PRIMARY KEY, Codigo TEXT, Nombre TEXT, Familia INTEGER, Descripcion TEXT, Mantenimiento TEXT, Sintomas TEXT, Catalogo INTEGER);

INSERT INTO Año VALUES (1, '2005', 1), (2, '2006', 1), (3, '2007', 1), (4, '2008', 1),
    (5, '2010', 2), (6, '2011', 2), (7, '2012', 2);

INSERT INTO Marca VALUES (1, 'NISSAN', 1), (2, 'VOLKSWAGEN', 1), (3, 'FORD', 2), (4, 'CHEVROLET', 2);

INSERT INTO Modelo VALUES
    (1, 'TSURU', 1, 1, 2005, 2008),
    (2, 'SENTRA', 1, 1, 2007, 2008),
    (3, 'JETTA', 2, 1, 2005, 2006),
    (4, 'POINTER', 2, 1, 2006, 2008),
    (5, 'F150', 3, 2, 2010, 2012),
    (6, 'FOCUS', 3, 2, 2011, 2012),
    (7, 'SILVERADO', 4, 2, 2010, 2011);

INSERT INTO Motor VALUES (1, '1.6L 4 CIL'), (2, '1.8L 4 CIL'), (3, '2.0L 4 CIL'), (4, '5.4L V8'),
    (5, '2.0L DOHC'), (6, '5.3L V8');

INSERT INTO ModeloMotor VALUES (1, 1), (1, 2), (2, 2), (3, 3), (4, 1), (5, 4), (5, 6), (6, 5), (7, 6);

INSERT INTO Familia VALUES (1, 'BALATAS'), (2, 'AMORTIGUADORES'), (3, 'BOMBAS DE AGUA'), (4, 'FILTROS');

INSERT INTO Repuesto VALUES
    (1, 'BA-101', 'Balata delantera', 1, 'Juego de balatas de disco', 'Revisar cada 20,000 km', 'Rechinido al frenar', 1),
    (2, 'BA-102', 'Balata trasera', 1, 'Juego de balatas de tambor', 'Revisar cada 30,000 km', 'Freno de mano flojo', 1),
    (3, 'AM-201', 'Amortiguador delantero', 2, 'Amortiguador de gas', 'Revisar cada 40,000 km', 'Rebote excesivo', 1),
    (4, 'AM-202', 'Amortiguador trasero', 2, 'Amortiguador hidraulico', 'Revisar cada 40,000 km', 'Fuga de aceite', 1),
    (5, 'BO-301', 'Bomba de agua', 3, 'Bomba con empaque', 'Cambiar con la banda de tiempo', 'Sobrecalentamiento', 1),
    (6, 'FI-401', 'Filtro de aceite', 4, 'Filtro de rosca', 'Cambiar cada 5,000 km', 'Baja presion de aceite', 1),
    (7, 'BA-501', 'Balata delantera ceramica', 1, 'Juego de balatas ceramicas', 'Revisar cada 25,000 km', 'Vibracion al frenar', 2),
    (8, 'BA-502', 'Balata trasera', 1, 'Juego de balatas de disco', 'Revisar cada 30,000 km', 'Rechinido al frenar', 2),
    (9, 'FI-601', 'Filtro de aire', 4, 'Filtro de panel', 'Cambiar cada 15,000 km', 'Bajo rendimiento', 2),
    (10, 'AM-701', 'Amortiguador de gas', 2, 'Amortiguador monotubo', 'Revisar cada 40,000 km', 'Golpeteo en baches', 2);

-- Part 1 fits three vehicles; its first row (TSURU 1.6L) is the one its related parts follow.
INSERT INTO ModeloMotorRepuesto VALUES
    (1, 1, 1), (1, 2, 1), (2, 2, 1),
    (1, 1, 2),
    (1, 1, 3),
    (1, 1, 4), (3, 3, 4),
    (3, 3, 5), (4, 1, 5),
    (4, 1, 6), (2, 2, 6),
    (5, 4, 7), (5, 6, 7),
    (5, 4, 8),
    (5, 4, 9), (6, 5, 9), (7, 6, 9),
    (7, 6, 10), (6, 5, 10);
