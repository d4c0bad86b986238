/*
 * Holds fixed lookup data as public static fields: dozens of named int arrays and a longer run of
 * named int constants, with no methods and no instance state. The int constants are compile-time
 * constants set where they are declared. The array fields are blank finals that the single static
 * block fills in. Callers read the arrays directly and use the constants as positions, so each
 * constant must stay below the length of the array it is used with. The class shares one copy of
 * each array with every caller, and it loads those arrays once, the first time any array field is
 * read.
 */
package app.resources;

/**
 * Turns off the warnings that a compiler or IDE accepts under the key "all", for the whole class,
 * so the long literal tables below do not flood the build output; it has no effect at run time.
 */
@SuppressWarnings("all")
public final class ResourceIds {
    /**
     * Each of these array fields is a blank final, so Java requires the static block to assign it
     * exactly once. If you add a field here without an assignment below, or assign one twice,
     * compilation fails. The value only exists after the class's static initializer has run.
     * Fields with the suffix Upper or Lower are separate arrays with their own contents, and the
     * shown code sets no link between a field and the one whose name differs only by that suffix.
     */
    public static final int[] attrsC5;
    public static final int[] attrsC5Upper;
    public static final int[] attrsC8;
    public static final int[] attrsD2;
    public static final int[] attrsD3;
    public static final int[] attrsD5;
    public static final int[] attrsD5Upper;
    public static final int[] attrsD8;
    public static final int[] attrsE3;
    public static final int[] attrsE5;
    public static final int[] attrsE5Upper;
    public static final int[] attrsE8;
    public static final int[] attrsF1;
    public static final int[] attrsF3;
    public static final int[] attrsF5;
    public static final int[] attrsF8;
    public static final int[] attrsG2;
    public static final int[] attrsG3;
    public static final int[] attrsG4;
    public static final int[] attrsG5;
    public static final int[] attrsG8;
    public static final int[] attrsH2;
    public static final int[] attrsH3;
    public static final int[] attrsH5;
    public static final int[] attrsH8;
    public static final int[] attrsI2;
    public static final int[] attrsI3;
    public static final int[] attrsI4;
    public static final int[] attrsI8;
    /**
     * Every index constant is a static final int set by a literal, which makes it a compile-time
     * constant. Java copies such values into the classes that use them, and reading one does not
     * start the static block. If you change a value here, you must recompile every class that
     * reads it, or that class keeps the old number. The constants are listed in ASCII name order,
     * with all uppercase names before lowercase ones, so their order in the source does not follow
     * their values.
     */
    public static final int indexA0 = 3;
    public static final int indexA1 = 1;
    public static final int indexA2 = 4;
    public static final int indexA3 = 9;
    /**
     * Values repeat across constants: indexA4, indexD4, indexH4 and indexM4 are all 0, and indexA3
     * and indexA5 are both 9. A value alone therefore does not tell you which constant it came
     * from. A search for the number in callers can turn up uses of several constants.
     */
    public static final int indexA4 = 0;
    /**
     * An index only makes sense against an array long enough to hold it. For example, attrsA5 has
     * 3 elements, so only 0, 1 and 2 are valid positions in it. A constant of 9 used with that
     * array would throw ArrayIndexOutOfBoundsException at the point of the read.
     */
    public static final int indexA5 = 9;
    public static final int indexA6 = 3;
    public static final int indexA7 = 39;
    public static final int indexB0 = 4;
    public static final int indexB2 = 5;
    public static final int indexB3 = 10;
    public static final int indexB4 = 1;
    public static final int indexB6 = 4;
    public static final int indexB7 = 40;
    public static final int indexC0 = 5;
    public static final int indexC1 = 0;
    public static final int indexC2 = 6;
    public static final int indexC3 = 11;
    public static final int indexC6 = 5;
    public static final int indexC7 = 41;
    /**
     * From indexA0 at 3 through indexZ0 at 28, the uppercase names ending in 0 each go up by one,
     * so B0 is 4, M0 is 15 and Y0 is 27. If you insert a value into this run without shifting the
     * ones after it, you break that step of one.
     */
    public static final int indexD0 = 6;
    public static final int indexD1 = 1;
    public static final int indexD2 = 7;
    public static final int indexD3 = 12;
    public static final int indexD4 = 0;
    public static final int indexD6 = 6;
    public static final int indexD7 = 42;
    /**
     * The names made of index plus one uppercase letter run from indexE at 0 to indexP at 11, one
     * step per letter. A second run then starts again at indexR with 1 and reaches indexY at 8.
     * There is no indexQ, so the two runs meet only in the alphabet.
     */
    public static final int indexE = 0;
    public static final int indexE0 = 7;
    public static final int indexE1 = 2;
    public static final int indexE2 = 8;
    public static final int indexE3 = 13;
    public static final int indexE4 = 1;
    public static final int indexE6 = 7;
    public static final int indexE7 = 43;
    public static final int indexF = 1;
    public static final int indexF0 = 8;
    public static final int indexF2 = 9;
    public static final int indexF3 = 14;
    public static final int indexF4 = 2;
    public static final int indexF5 = 0;
    public static final int indexF6 = 8;
    public static final int indexF7 = 44;
    public static final int indexG = 2;
    public static final int indexG0 = 9;
    public static final int indexG1 = 0;
    public static final int indexG2 = 10;
    public static final int indexG3 = 15;
    public static final int indexG5 = 1;
    public static final int indexG6 = 9;
    public static final int indexG7 = 45;
    public static final int indexH = 3;
    public static final int indexH0 = 10;
    public static final int indexH1 = 1;
    public static final int indexH2 = 11;
    public static final int indexH3 = 16;
    public static final int indexH4 = 0;
    public static final int indexH5 = 2;
    public static final int indexH6 = 10;
    public static final int indexH7 = 46;
    /**
     * In the uppercase names ending in 6, the run goes A6 3, B6 4 up to H6 10, then jumps to I6 12
     * and J6 14. A later run of the same suffix starts again at 0 with L6 and N6 and climbs from
     * Q6 3 to Z6 12. Do not assume a step of one across this suffix.
     */
    public static final int indexI = 4;
    public static final int indexI0 = 11;
    public static final int indexI1 = 2;
    public static final int indexI2 = 12;
    /**
     * In the names ending in 3, the values run from A3 at 9 to H3 at 16 and then jump to I3 at 19
     * and J3 at 20. Values 17 and 18 are taken by no constant in this run.
     */
    public static final int indexI3 = 19;
    public static final int indexI4 = 1;
    public static final int indexI5 = 3;
    public static final int indexI6 = 12;
    public static final int indexI7 = 47;
    public static final int indexJ = 5;
    public static final int indexJ0 = 12;
    public static final int indexJ1 = 3;
    public static final int indexJ2 = 15;
    public static final int indexJ3 = 20;
    public static final int indexJ4 = 2;
    public static final int indexJ5 = 4;
    public static final int indexJ6 = 14;
    public static final int indexJ7 = 48;
    public static final int indexK = 6;
    public static final int indexK0 = 13;
    public static final int indexK1 = 4;
    public static final int indexK2 = 16;
    public static final int indexK5 = 5;
    public static final int indexK7 = 49;
    public static final int indexL = 7;
    public static final int indexL0 = 14;
    public static final int indexL1 = 5;
    public static final int indexL3 = 0;
    public static final int indexL5 = 6;
    public static final int indexL6 = 0;
    public static final int indexL7 = 50;
    public static final int indexM = 8;
    public static final int indexM0 = 15;
    public static final int indexM1 = 6;
    public static final int indexM2 = 0;
    public static final int indexM3 = 1;
    public static final int indexM4 = 0;
    public static final int indexM5 = 7;
    public static final int indexM7 = 51;
    public static final int indexN = 9;
    public static final int indexN0 = 16;
    public static final int indexN1 = 7;
    public static final int indexN3 = 2;
    public static final int indexN4 = 1;
    public static final int indexN6 = 0;
    public static final int indexN7 = 52;
    public static final int indexO = 10;
    public static final int indexO0 = 17;
    public static final int indexO1 = 8;
    public static final int indexO2 = 0;
    public static final int indexO4 = 2;
    public static final int indexO6 = 1;
    public static final int indexO7 = 53;
    public static final int indexP = 11;
    public static final int indexP0 = 18;
    public static final int indexP1 = 9;
    public static final int indexP2 = 1;
    public static final int indexP3 = 1;
    public static final int indexP6 = 2;
    public static final int indexP7 = 54;
    public static final int indexQ0 = 19;
    public static final int indexQ1 = 10;
    public static final int indexQ3 = 2;
    public static final int indexQ6 = 3;
    /**
     * The uppercase names ending in 7 climb by one from indexA7 at 39 to indexP7 at 54, and then
     * jump to indexQ7 at 57 and continue to indexX7 at 64. The lowercase names ending in 7 fill
     * the range just below: indexa7 is 13 and indexz7 is 38, so the two groups touch at 38 and 39.
     * indexZ7 is 0 and stands outside both runs.
     */
    public static final int indexQ7 = 57;
    public static final int indexR = 1;
    public static final int indexR0 = 20;
    public static final int indexR1 = 11;
    public static final int indexR3 = 3;
    public static final int indexR6 = 4;
    public static final int indexR7 = 58;
    public static final int indexS = 2;
    public static final int indexS0 = 21;
    public static final int indexS1 = 12;
    public static final int indexS3 = 4;
    public static final int indexS6 = 5;
    public static final int indexS7 = 59;
    public static final int indexT = 3;
    public static final int indexT0 = 22;
    public static final int indexT1 = 13;
    public static final int indexT2 = 0;
    public static final int indexT3 = 6;
    public static final int indexT6 = 6;
    public static final int indexT7 = 60;
    public static final int indexU = 4;
    public static final int indexU0 = 23;
    public static final int indexU1 = 14;
    public static final int indexU2 = 1;
    public static final int indexU3 = 7;
    public static final int indexU6 = 7;
    public static final int indexU7 = 61;
    public static final int indexV = 5;
    public static final int indexV0 = 24;
    public static final int indexV1 = 15;
    public static final int indexV2 = 2;
    public static final int indexV3 = 8;
    public static final int indexV6 = 8;
    public static final int indexV7 = 62;
    public static final int indexW = 6;
    public static final int indexW0 = 25;
    public static final int indexW1 = 16;
    public static final int indexW3 = 9;
    public static final int indexW5 = 0;
    public static final int indexW6 = 9;
    public static final int indexW7 = 63;
    public static final int indexX = 7;
    public static final int indexX0 = 26;
    public static final int indexX1 = 17;
    public static final int indexX5 = 1;
    public static final int indexX6 = 10;
    public static final int indexX7 = 64;
    public static final int indexY = 8;
    public static final int indexY0 = 27;
    public static final int indexY1 = 18;
    public static final int indexY3 = 0;
    public static final int indexY5 = 2;
    public static final int indexY6 = 11;
    public static final int indexZ0 = 28;
    public static final int indexZ1 = 19;
    public static final int indexZ3 = 1;
    public static final int indexZ5 = 3;
    public static final int indexZ6 = 12;
    /**
     * indexZ7 is set to 0 even though the names on either side of it belong to runs in the teens
     * and above. It is one of the many constants whose value is 0, so it can point only at the
     * first element of whatever array it is used with.
     */
    public static final int indexZ7 = 0;
    /**
     * The lowercase names ending in 1 go from indexa1 at 29 to indexi1 at 37, then jump to indexj1
     * at 39 and reach indexl1 at 41. Other lowercase names with the same suffix, such as indexn1
     * to indext1 at 0 to 6 and indexv1 to indexx1 at 0 to 2, start fresh counts of their own.
     */
    public static final int indexa1 = 29;
    public static final int indexa2 = 20;
    public static final int indexa4 = 2;
    public static final int indexa6 = 4;
    public static final int indexa7 = 13;
    public static final int indexa8 = 1;
    public static final int indexb1 = 30;
    public static final int indexb2 = 21;
    public static final int indexb4 = 3;
    public static final int indexb6 = 5;
    public static final int indexb7 = 14;
    public static final int indexb8 = 2;
    /**
     * The lowercase names ending in 0 run from indexc0 at 0 to indext0 at 17, one step per letter.
     * A separate short run covers indexy0 at 0 and indexz0 at 1, and indexw0 is 3.
     */
    public static final int indexc0 = 0;
    public static final int indexc1 = 31;
    public static final int indexc2 = 22;
    public static final int indexc4 = 4;
    public static final int indexc6 = 6;
    public static final int indexc7 = 15;
    public static final int indexd0 = 1;
    public static final int indexd1 = 32;
    public static final int indexd4 = 5;
    public static final int indexd6 = 7;
    public static final int indexd7 = 16;
    public static final int indexe0 = 2;
    public static final int indexe1 = 33;
    public static final int indexe2 = 0;
    public static final int indexe4 = 6;
    public static final int indexe6 = 8;
    public static final int indexe7 = 17;
    public static final int indexf0 = 3;
    public static final int indexf1 = 34;
    public static final int indexf2 = 1;
    public static final int indexf4 = 7;
    public static final int indexf6 = 9;
    public static final int indexf7 = 18;
    public static final int indexg0 = 4;
    public static final int indexg1 = 35;
    public static final int indexg4 = 8;
    public static final int indexg6 = 10;
    public static final int indexg7 = 19;
    public static final int indexh0 = 5;
    public static final int indexh1 = 36;
    public static final int indexh4 = 9;
    public static final int indexh6 = 11;
    public static final int indexh7 = 20;
    public static final int indexi0 = 6;
    public static final int indexi1 = 37;
    public static final int indexi5 = 0;
    public static final int indexi6 = 12;
    public static final int indexi7 = 21;
    public static final int indexj0 = 7;
    public static final int indexj1 = 39;
    public static final int indexj3 = 0;
    public static final int indexj4 = 0;
    public static final int indexj6 = 13;
    public static final int indexj7 = 22;
    public static final int indexk0 = 8;
    public static final int indexk1 = 40;
    public static final int indexk3 = 1;
    public static final int indexk4 = 1;
    public static final int indexk6 = 14;
    public static final int indexk7 = 23;
    /**
     * The lowercase single-letter names run from indexl at 0 to indexs at 7, and a second short
     * run covers indexv at 0, indexw at 1 and indexx at 2. Because they start from zero again,
     * indexl and indexv share the same value.
     */
    public static final int indexl = 0;
    public static final int indexl0 = 9;
    public static final int indexl1 = 41;
    public static final int indexl4 = 2;
    public static final int indexl6 = 15;
    public static final int indexl7 = 24;
    public static final int indexm = 1;
    public static final int indexm0 = 10;
    public static final int indexm4 = 3;
    public static final int indexm6 = 16;
    public static final int indexm7 = 25;
    public static final int indexn = 2;
    public static final int indexn0 = 11;
    public static final int indexn1 = 0;
    public static final int indexn4 = 4;
    public static final int indexn6 = 17;
    public static final int indexn7 = 26;
    public static final int indexo = 3;
    public static final int indexo0 = 12;
    public static final int indexo1 = 1;
    public static final int indexo4 = 5;
    public static final int indexo5 = 0;
    public static final int indexo6 = 18;
    public static final int indexo7 = 27;
    public static final int indexp = 4;
    public static final int indexp0 = 13;
    public static final int indexp1 = 2;
    public static final int indexp3 = 0;
    public static final int indexp4 = 6;
    public static final int indexp6 = 19;
    public static final int indexp7 = 28;
    public static final int indexq = 5;
    public static final int indexq0 = 14;
    public static final int indexq1 = 3;
    public static final int indexq4 = 10;
    public static final int indexq6 = 20;
    public static final int indexq7 = 29;
    public static final int indexr = 6;
    public static final int indexr0 = 15;
    public static final int indexr1 = 4;
    public static final int indexr3 = 0;
    public static final int indexr4 = 11;
    public static final int indexr5 = 0;
    public static final int indexr6 = 21;
    public static final int indexr7 = 30;
    public static final int indexs = 7;
    public static final int indexs0 = 16;
    public static final int indexs1 = 5;
    public static final int indexs3 = 1;
    public static final int indexs5 = 1;
    public static final int indexs6 = 22;
    public static final int indexs7 = 31;
    public static final int indext0 = 17;
    public static final int indext1 = 6;
    public static final int indext2 = 0;
    public static final int indext3 = 2;
    public static final int indext4 = 0;
    public static final int indext5 = 2;
    public static final int indext6 = 23;
    public static final int indext7 = 32;
    public static final int indexu2 = 1;
    public static final int indexu3 = 3;
    public static final int indexu4 = 1;
    public static final int indexu5 = 3;
    public static final int indexu6 = 24;
    public static final int indexu7 = 33;
    public static final int indexv = 0;
    public static final int indexv1 = 0;
    public static final int indexv3 = 4;
    public static final int indexv5 = 4;
    public static final int indexv6 = 25;
    public static final int indexv7 = 34;
    public static final int indexw = 1;
    public static final int indexw0 = 3;
    public static final int indexw1 = 1;
    public static final int indexw2 = 0;
    public static final int indexw3 = 5;
    public static final int indexw5 = 5;
    public static final int indexw7 = 35;
    public static final int indexx = 2;
    public static final int indexx1 = 2;
    public static final int indexx2 = 1;
    public static final int indexx3 = 6;
    public static final int indexx4 = 0;
    public static final int indexx5 = 6;
    public static final int indexx6 = 0;
    public static final int indexx7 = 36;
    public static final int indexy0 = 0;
    public static final int indexy2 = 2;
    public static final int indexy3 = 7;
    public static final int indexy4 = 1;
    public static final int indexy5 = 7;
    public static final int indexy6 = 1;
    public static final int indexy7 = 37;
    public static final int indexz0 = 1;
    public static final int indexz1 = 0;
    public static final int indexz2 = 3;
    public static final int indexz3 = 8;
    public static final int indexz5 = 8;
    public static final int indexz6 = 2;
    public static final int indexz7 = 38;
    /**
     * This second group of array fields follows the same rule as the first: each must be assigned
     * once in the static block below. The order in which fields are declared does not matter,
     * because every one is read only after the static block has finished. Java's class
     * initialization lock lets one thread run that block and makes other threads wait, so every
     * reader sees the arrays fully built.
     */
    public static final int[] attrsA3;
    public static final int[] attrsA5;
    public static final int[] attrsB1;
    public static final int[] attrsB3;
    public static final int[] attrsB5;
    public static final int[] attrsB5Upper;
    public static final int[] attrsC3;
    public static final int[] attrsC4;
    public static final int[] attrsJ2;
    public static final int[] attrsJ5;
    public static final int[] attrsJ8;
    public static final int[] attrsK2;
    public static final int[] attrsK3;
    public static final int[] attrsK4;
    public static final int[] attrsK5;
    public static final int[] attrsK6;
    public static final int[] attrsK8;
    public static final int[] attrsL2;
    public static final int[] attrsL2Upper;
    public static final int[] attrsL3;
    public static final int[] attrsL4;
    public static final int[] attrsL5;
    public static final int[] attrsM1;
    public static final int[] attrsM2;
    public static final int[] attrsM3;
    public static final int[] attrsM5;
    public static final int[] attrsM6;
    public static final int[] attrsN2;
    public static final int[] attrsN2Upper;
    public static final int[] attrsN3;
    public static final int[] attrsN5;
    public static final int[] attrsN5Upper;
    public static final int[] attrsO2;
    public static final int[] attrsO3;
    public static final int[] attrsO3Upper;
    public static final int[] attrsO5;
    public static final int[] attrsP2;
    public static final int[] attrsP4;
    public static final int[] attrsP5;
    public static final int[] attrsP5Upper;
    public static final int[] attrsQ2;
    public static final int[] attrsQ2Upper;
    public static final int[] attrsQ3;
    public static final int[] attrsQ4;
    public static final int[] attrsQ5;
    public static final int[] attrsQ5Upper;
    public static final int[] attrsR2;
    public static final int[] attrsR2Upper;
    public static final int[] attrsR4;
    public static final int[] attrsR5;
    public static final int[] attrsS2;
    public static final int[] attrsS2Upper;
    public static final int[] attrsS4;
    public static final int[] attrsS4Upper;
    public static final int[] attrsS5;
    public static final int[] attrsT4;
    public static final int[] attrsT5;
    public static final int[] attrsU1;
    public static final int[] attrsU4;
    public static final int[] attrsU5;
    public static final int[] attrsV2;
    public static final int[] attrsV4;
    public static final int[] attrsV4Upper;
    public static final int[] attrsV5;
    public static final int[] attrsW2;
    public static final int[] attrsW4;
    public static final int[] attrsW4Upper;
    public static final int[] attrsW6;
    public static final int[] attrsX2;
    public static final int[] attrsX3;
    public static final int[] attrsX4;
    public static final int[] attrsY1;
    public static final int[] attrsY2;
    public static final int[] attrsY4;
    public static final int[] attrsY7;
    public static final int[] attrsZ2;
    public static final int[] attrsZ4;
    public static final int[] attrsZ4Lower;
    /**
     * The fields with word-based names, from badgeAttrs to toolbarAttrs, are filled in the same
     * static block as the coded names. Some of them match coded arrays element for element; for
     * example, dialogAttrs holds the same six values, in the same order, as attrsP5Upper. Each one
     * is still a separate array object.
     */
    public static final int[] badgeAttrs;
    public static final int[] buttonAttrs;
    public static final int[] cardAttrs;
    public static final int[] chipAttrs;
    public static final int[] dialogAttrs;
    public static final int[] drawerAttrs;
    /**
     * emptyAttrs is a zero-length array, not null. Code that loops over it does nothing, but code
     * that reads any index of it, even emptyAttrs[0], throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] emptyAttrs;
    public static final int[] flagAttrs;
    public static final int[] gridAttrs;
    public static final int[] imageAttrs;
    public static final int[] layoutAttrs;
    public static final int[] listAttrs;
    public static final int[] menuAttrs;
    public static final int[] navigationAttrs;
    public static final int[] progressAttrs;
    public static final int[] ratingAttrs;
    public static final int[] recyclerAttrs;
    public static final int[] searchAttrs;
    public static final int[] sliderAttrs;
    public static final int[] spinnerAttrs;
    public static final int[] swipeAttrs;
    public static final int[] switchAttrs;
    public static final int[] tabAttrs;
    public static final int[] textAttrs;
    public static final int[] themeAttrs;
    public static final int[] toolbarAttrs;

    static {
        // The static block runs once, when the class is first initialized. That happens the first
        // time a caller reads one of the array fields, but not when a caller only reads the
        // inlined index constants. Each assignment builds a fresh array from its literal. attrsA3
        // has 19 elements: twelve values near 16.8 million, in ascending order, followed by seven
        // values above 2.13 billion, also ascending. All of them fit in a signed int, whose
        // maximum is 2147483647.
        attrsA3 = new int[]{
                16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843770, 16843840,
                2130968923,
                2130969105,
                2130969429,
                2130969431,
                2130969812,
                2130969814,
                2130969816
        };
        // attrsA5 and attrsB1 each have three elements, so any index used with them must be 0, 1
        // or 2. The two arrays share no values.
        attrsA5 = new int[]{2130969113, 2130969182, 2130969392};
        attrsB1 = new int[]{2130968807, 2130969371, 2130969562};
        // attrsB3 has 21 elements and ends with a trailing comma, which Java accepts and which
        // adds no element. Compared with attrsA3, it lacks 16843552, 16843553 and 2130969812, and
        // adds the five consecutive values 2130969852 to 2130969856 at the end.
        attrsB3 = new int[]{
                16843551,
                16843554, 16843555, 16843556, 16843557,
                16843558, 16843559, 16843560, 16843770,
                16843840, 2130968923,
                2130969105,
                2130969429,
                2130969431,
                2130969814,
                2130969816,
                2130969852,
                2130969853,
                2130969854,
                2130969855,
                2130969856,
        };
        // attrsB5 holds 34 values in ascending order: four values near 16.8 million, then thirty
        // above 2.13 billion. Its last six entries include 2130969634 through 2130969637 as a
        // consecutive run. An index of 33 reaches the last element, 2130969798.
        attrsB5 = new int[]{
                16842931, 16842964, 16842973, 16843039,
                2130968697, 2130968969, 2130968970, 2130968988,
                2130968997, 2130969113,
                2130969174,
                2130969176,
                2130969178,
                2130969179,
                2130969180,
                2130969181,
                2130969187,
                2130969188,
                2130969189,
                2130969190,
                2130969191,
                2130969192,
                2130969193,
                2130969197,
                2130969200,
                2130969201,
                2130969391,
                2130969564,
                2130969567,
                2130969634,
                2130969635,
                2130969636,
                2130969637,
                2130969798
        };
        // attrsB5Upper has 11 values. Its first seven are the consecutive run 2130968890 through
        // 2130968896, and then 2130969564 and 2130969567 follow. That same pair also appears in
        // attrsB5, attrsI4, attrsM6, attrsQ3, attrsV2, navigationAttrs and searchAttrs, and it is
        // the whole of attrsZ4Lower.
        attrsB5Upper = new int[]{2130968890, 2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130969564, 2130969567, 2130969631, 2130969632};
        attrsC3 = new int[]{2130968923, 2130968977, 2130969105, 2130969204,
                2130969431, 2130969477, 2130969479, 2130969480,
                2130969481, 2130969482, 2130969598, 2130969814};
        // attrsC4 and attrsG4 both have three values and share their last two, 16844159 and
        // 2130969312. They differ only in the first element, 16843958 in one and 16842804 in the
        // other.
        attrsC4 = new int[]{16843958, 16844159, 2130969312};
        attrsC5 = new int[]{2130968805, 2130969682};
        // attrsC5Upper has 22 elements: five values near 16.8 million, then seventeen above 2.13
        // billion. Among the larger values is the consecutive run 2130969756 to 2130969760.
        attrsC5Upper = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969111, 2130969112, 2130969208, 2130969209, 2130969756, 2130969757, 2130969758, 2130969759, 2130969760, 2130969764, 2130969765, 2130969766, 2130969770, 2130969804, 2130969805, 2130969806, 2130969808};
        // attrsC8 has 30 elements, two of them below 17 million. Its larger values include the run
        // 2130968884 through 2130968889, which themeAttrs also contains, and the run 2130969778
        // through 2130969783.
        attrsC8 = new int[]{16842927, 16843072, 2130968720, 2130968818, 2130968819, 2130968884, 2130968885, 2130968886, 2130968887, 2130968888, 2130968889, 2130969331, 2130969332, 2130969382, 2130969391, 2130969437, 2130969438, 2130969500, 2130969639, 2130969641, 2130969642, 2130969774, 2130969778, 2130969779, 2130969780, 2130969781, 2130969782, 2130969783, 2130969786, 2130969787};
        attrsD2 = new int[]{2130969225, 2130969226};
        // attrsD3 also has 21 elements, like attrsB3, and its first sixteen values match that
        // array's. Where attrsB3 ends with 2130969852 to 2130969856, attrsD3 ends with 2130969851
        // to 2130969855. Index 16 therefore reads 2130969851 here but 2130969852 in attrsB3.
        attrsD3 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968923, 2130969105, 2130969429, 2130969431, 2130969814, 2130969816, 2130969851, 2130969852, 2130969853, 2130969854, 2130969855};
        // attrsD5 has 19 values, including the run 2130969608 through 2130969612. attrsD5Upper, on
        // the next line, is a separate three-element array and is not a slice of attrsD5.
        attrsD5 = new int[]{2130968647, 2130968974, 2130968975, 2130968976, 2130969311, 2130969380, 2130969388, 2130969434, 2130969443, 2130969455, 2130969537, 2130969608, 2130969609, 2130969610, 2130969611, 2130969612, 2130969799, 2130969800, 2130969801};
        attrsD5Upper = new int[]{2130969600, 2130969601, 2130969602};
        // attrsD8 has eight values: seven below 17 million and a single larger one, 2130968666, at
        // the end, so index 7 reaches that last value.
        attrsD8 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968666};
        // attrsE3 holds 13 values, all above 2.13 billion. The literal is split over several
        // lines, two values per line after the first, but the line breaks do not change the array.
        attrsE3 = new int[]{2130969105,
                2130969431, 2130969432,
                2130969433, 2130969449,
                2130969451, 2130969452,
                2130969818, 2130969819,
                2130969820, 2130969845,
                2130969846, 2130969847};
        attrsE5 = new int[]{16843126, 16843465, 2130969459};
        attrsE5Upper = new int[]{16843039, 2130968613, 2130968635, 2130968663, 2130968666, 2130968667, 2130968997, 2130969381};
        // attrsE8 has 12 elements and ends with a trailing comma. Its first eleven values are the
        // run 16843552 to 16843560 followed by 16843770 and 16843840, and its only larger value is
        // 2130969812 at index 11.
        attrsE8 = new int[]{
                16843552,
                16843553,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843770,
                16843840,
                2130969812,
        };
        // attrsF1 has 23 values, all above 2.13 billion. It contains the run 2130969029 through
        // 2130969036, which is eight consecutive values.
        attrsF1 = new int[]{2130968821, 2130968822, 2130968823, 2130968897, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969043, 2130969101, 2130969387, 2130969547, 2130969549, 2130969630, 2130969774, 2130969776, 2130969777, 2130969784, 2130969789};
        // attrsF3 has 76 elements: nine near 16.8 million and 67 above 2.13 billion. The 34 values
        // from 2130969230 to 2130969263 appear as one unbroken run, and after them 2130969264 and
        // 2130969276 are absent. An index of 75 reaches the last value, 2130969399. The trailing
        // comma adds no element.
        attrsF3 = new int[]{
                16842948,
                16842996, 16842997,
                16842999, 16843000, 16843001, 16843002,
                16843701, 16843702,
                2130968677, 2130968678, 2130968679,
                2130968762,
                2130968879, 2130968880,
                2130969110,
                2130969230, 2130969231, 2130969232,
                2130969233, 2130969234, 2130969235, 2130969236,
                2130969237, 2130969238, 2130969239, 2130969240,
                2130969241, 2130969242, 2130969243, 2130969244,
                2130969245, 2130969246, 2130969247, 2130969248,
                2130969249, 2130969250, 2130969251, 2130969252,
                2130969253, 2130969254, 2130969255, 2130969256,
                2130969257, 2130969258, 2130969259, 2130969260,
                2130969261, 2130969262, 2130969263,
                2130969265, 2130969266, 2130969267, 2130969268,
                2130969269, 2130969270, 2130969271, 2130969272,
                2130969273, 2130969274, 2130969275,
                2130969277, 2130969278,
                2130969282, 2130969283, 2130969284, 2130969285,
                2130969286, 2130969287, 2130969288,
                2130969292,
                2130969306,
                2130969384,
                2130969389,
                2130969395,
                2130969399,
        };
        // attrsF5, attrsH5, attrsJ8, attrsK6, attrsM5, attrsN5, attrsQ2, attrsR5 and attrsT5 each
        // hold exactly one value, so 0 is the only valid index for each of them.
        attrsF5 = new int[]{2130969622};
        attrsF8 = new int[]{16842960, 2130968654, 2130968877, 2130968878, 2130968992, 2130969219, 2130969426, 2130969477, 2130969615, 2130969813, 2130969815};
        // attrsG2 has five values, and its literal is split across two lines. Its second value,
        // 16843551, is also the first value of attrsA3, attrsB3 and attrsD3.
        attrsG2 = new int[]{16843173, 16843551, 16844359, 2130968629,
                2130969207};
        attrsG3 = new int[]{
                16842927,
                16842948,
                16843046, 16843047, 16843048,
                2130968963,
                2130968971,
                2130969390,
                2130969579
        };
        attrsG4 = new int[]{16842804, 16844159, 2130969312};
        attrsG5 = new int[]{16842972, 16843551, 2130969264, 2130969429, 2130969848};
        attrsG8 = new int[]{2130968881,
                2130969525, 2130969526, 2130969527, 2130969528};
        attrsH2 = new int[]{
                16843015,
                2130968719,
                2130968727, 2130968728
        };
        attrsH3 = new int[]{
                16842931, 16842996,
                16842997, 16843137
        };
        attrsH5 = new int[]{2130969371};
        attrsH8 = new int[]{
                16842752, 16842970,
                2130969463, 2130969466,
                2130969753
        };
        // attrsI2 is a single-line literal that holds a long run of values. Apart from inserted
        // values such as 2130969264, it repeats most of the 2130969230-to-2130969306 block found
        // in attrsF3. It also contains the 16843551-to-16843560 run seen in attrsA3. When you edit
        // one of these arrays, no other array changes, because each literal builds its own array.
        attrsI2 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968633, 2130968634, 2130968677, 2130968678, 2130968679, 2130968762, 2130968879, 2130968880, 2130968977, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969110, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969277, 2130969278, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969292, 2130969306, 2130969429, 2130969430, 2130969477, 2130969484, 2130969492, 2130969509, 2130969510, 2130969511, 2130969812, 2130969814, 2130969816, 2130969848};
        attrsI3 = new int[]{2130969160, 2130969164};
        attrsI4 = new int[]{
                16843237,
                2130968743,
                2130968769, 2130968771, 2130968772, 2130968773,
                2130969536,
                2130969564, 2130969567,
                2130969625,
                2130969631, 2130969632
        };
        attrsI8 = new int[]{16842964, 2130968666, 2130968667};
        // attrsJ2 mixes many values near 16.8 million, among them the runs 16842966 to 16842969
        // and 16842996 to 16843002, with a large block above 2.13 billion. Unlike attrsF3, it does
        // include 2130969264.
        attrsJ2 = new int[]{
                16842948,
                16842965,
                16842966, 16842967, 16842968, 16842969,
                16842972,
                16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040,
                16843071, 16843072,
                16843699,
                16843700,
                16843701, 16843702,
                16843840,
                16844091, 16844092,
                2130968677, 2130968678, 2130968679,
                2130968762,
                2130968799, 2130968800, 2130968801, 2130968802, 2130968803,
                2130968876,
                2130968879, 2130968880,
                2130969070, 2130969071, 2130969072, 2130969073,
                2130969074, 2130969075, 2130969076, 2130969077,
                2130969078, 2130969079, 2130969080, 2130969081,
                2130969082,
                2130969084, 2130969085, 2130969086, 2130969087,
                2130969088,
                2130969110,
                2130969218,
                2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235,
                2130969236, 2130969237, 2130969238, 2130969239,
                2130969240, 2130969241, 2130969242, 2130969243,
                2130969244, 2130969245, 2130969246, 2130969247,
                2130969248, 2130969249, 2130969250, 2130969251,
                2130969252, 2130969253, 2130969254, 2130969255,
                2130969256, 2130969257, 2130969258, 2130969259,
                2130969260, 2130969261, 2130969262, 2130969263,
                2130969264, 2130969265, 2130969266, 2130969267,
                2130969268, 2130969269, 2130969270, 2130969271,
                2130969272, 2130969273, 2130969274, 2130969275,
                2130969277, 2130969278,
                2130969282, 2130969283, 2130969284, 2130969285,
                2130969286, 2130969287, 2130969288,
                2130969292,
                2130969297,
                2130969306
        };
        attrsJ5 = new int[]{2130969397, 2130969840};
        // attrsJ8 holds the single value 16842948. That value is also the first element of
        // attrsF3, attrsI2, attrsJ2, attrsL2 and attrsL5.
        attrsJ8 = new int[]{16842948};
        attrsK2 = new int[]{2130968882, 2130969488};
        attrsK3 = new int[]{2130968767, 2130969561, 2130969597};
        attrsK4 = new int[]{2130968808, 2130969205};
        attrsK5 = new int[]{2130969461, 2130969467};
        attrsK6 = new int[]{2130969738};
        attrsK8 = new int[]{16842960, 16842994, 16842995};
        // attrsL2 is written two values per line for most of its length. Like attrsI2, it includes
        // 2130969264. Compared with attrsF3's run from 2130969230 to 2130969275, it skips
        // 2130969248 and 2130969271.
        attrsL2 = new int[]{
                16842948, 16842960, 16842972,
                16842996, 16842997,
                16842999, 16843000, 16843001,
                16843002, 16843039,
                16843040, 16843071,
                16843072, 16843189,
                16843190, 16843551,
                16843552, 16843553,
                16843554, 16843555,
                16843556, 16843557,
                16843558, 16843559,
                16843560, 16843701,
                16843702, 16843770,
                16843840, 2130968633,
                2130968634, 2130968677,
                2130968678, 2130968679,
                2130968762, 2130968875,
                2130968879, 2130968880,
                2130968957,
                2130968977, 2130969070,
                2130969071, 2130969072,
                2130969073, 2130969074,
                2130969075, 2130969076,
                2130969077, 2130969078,
                2130969079, 2130969080,
                2130969081, 2130969082,
                2130969084, 2130969085,
                2130969086, 2130969087,
                2130969088, 2130969110,
                2130969230, 2130969231,
                2130969232, 2130969233,
                2130969234, 2130969235,
                2130969236, 2130969237,
                2130969238, 2130969239,
                2130969240, 2130969241,
                2130969242, 2130969243,
                2130969244, 2130969245,
                2130969246, 2130969247,
                2130969249, 2130969250,
                2130969251, 2130969252,
                2130969253, 2130969254,
                2130969255, 2130969256,
                2130969257, 2130969258,
                2130969259, 2130969260,
                2130969261, 2130969262,
                2130969263, 2130969264,
                2130969265, 2130969266,
                2130969267, 2130969268,
                2130969269, 2130969270,
                2130969272, 2130969273,
                2130969274, 2130969275, 2130969277, 2130969278,
                2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
                2130969292,
                2130969306,
                2130969429, 2130969430,
                2130969477, 2130969484,
                2130969492,
                2130969511,
                2130969814,
                2130969816
        };
        // attrsL2Upper holds only 2130968680. attrsS2 begins with that same value and adds
        // 2130968681, so an index of 0 reads the same number from either array.
        attrsL2Upper = new int[]{2130968680};
        attrsL3 = new int[]{16843436, 16843437};
        attrsL4 = new int[]{2130969439, 2130969640, 2130969775};
        attrsL5 = new int[]{16842948, 16842987, 16842993, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969220, 2130969532, 2130969603, 2130969614};
        attrsM1 = new int[]{2130968768, 2130968787,
                2130968788, 2130968789,
                2130969561, 2130969596, 2130969597};
        attrsM2 = new int[]{2130969206, 2130969628};
        attrsM3 = new int[]{2130968659, 2130968660, 2130968661, 2130968662};
        attrsM5 = new int[]{2130969169};
        // attrsM6 has 65 elements: five near 16.8 million and sixty above 2.13 billion, in runs
        // such as 2130968701 to 2130968711, which is eleven values. Its last element, at index 64,
        // is 2130969646.
        attrsM6 = new int[]{
                16842766, 16842906, 16843039, 16843071, 16843088,
                2130968701,
                2130968702,
                2130968703,
                2130968704,
                2130968705,
                2130968706,
                2130968707,
                2130968708,
                2130968709,
                2130968710,
                2130968711,
                2130968913,
                2130968914,
                2130968915,
                2130968916,
                2130968917,
                2130968918,
                2130969003,
                2130969004,
                2130969005,
                2130969006,
                2130969007,
                2130969008,
                2130969014,
                2130969015,
                2130969016,
                2130969017,
                2130969018,
                2130969019,
                2130969020,
                2130969028,
                2130969115,
                2130969116,
                2130969117,
                2130969118,
                2130969125,
                2130969126,
                2130969127,
                2130969128,
                2130969472,
                2130969473,
                2130969474,
                2130969475,
                2130969476,
                2130969485,
                2130969486,
                2130969487,
                2130969502,
                2130969503,
                2130969504,
                2130969564,
                2130969567,
                2130969617,
                2130969618,
                2130969619,
                2130969620,
                2130969621,
                2130969644,
                2130969645,
                2130969646
        };
        // attrsN2 has seven elements, and only its first, 16842931, is below 17 million. That same
        // value is the only element of flagAttrs.
        attrsN2 = new int[]{16842931, 2130969222, 2130969223, 2130969224, 2130969276, 2130969290, 2130969291};
        attrsN2Upper = new int[]{2130969194, 2130969313};
        attrsN3 = new int[]{2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348};
        attrsN5 = new int[]{2130968687};
        attrsN5Upper = new int[]{16842930, 16843126, 16843131, 16843362, 2130969500};
        attrsO2 = new int[]{2130968646, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968931, 2130968932, 2130968933, 2130969393};
        attrsO3 = new int[]{16843296};
        attrsO3Upper = new int[]{
                16843277,
                2130968937,
                2130968938,
                2130968939,
                2130968940,
                2130969445,
                2130969516,
                2130969868,
                2130969869,
                2130969870
        };
        attrsO5 = new int[]{16842960, 2130968881};
        attrsP2 = new int[]{
                2130968644,
                2130968645,
                2130968674,
                2130968829,
                2130968982,
                2130969106,
                2130969604,
                2130969755
        };
        attrsP4 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        attrsP5 = new int[]{
                16842970, 16843039,
                16843296, 16843364,
                2130968810,
                2130968873,
                2130968943, 2130969108,
                2130969142, 2130969217,
                2130969512, 2130969513,
                2130969555, 2130969556,
                2130969638,
                2130969647,
                2130969849
        };
        // attrsP5Upper and dialogAttrs, further down, are built from identical literals of six
        // values. They are still two separate array objects, so they compare equal by content but
        // not by reference.
        attrsP5Upper = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        attrsQ2 = new int[]{2130968997};
        // attrsQ2Upper is the unbroken run of seven values from 2130969091 to 2130969097, so
        // element i equals 2130969091 plus i. For example, index 3 reads 2130969094.
        attrsQ2Upper = new int[]{2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097};
        attrsQ3 = new int[]{
                16842964,
                16843191, 16843192, 16843193, 16843194, 16843237,
                2130968666, 2130968667,
                2130968907,
                2130968997,
                2130969134,
                2130969136, 2130969137, 2130969138,
                2130969140, 2130969141,
                2130969536, 2130969564,
                2130969567,
                2130969631, 2130969632
        };
        // attrsQ4 has 23 elements: thirteen near 16.8 million and ten above 2.13 billion. Each
        // value sits on its own line, except the pairs 16843230 and 16843231, and 2130969140 and
        // 2130969141.
        attrsQ4 = new int[]{
                16842754,
                16842766,
                16842960,
                16843014,
                16843156,
                16843230, 16843231,
                16843233,
                16843234,
                16843235,
                16843236,
                16843237,
                16843375,
                2130968592,
                2130968612,
                2130968614,
                2130968630,
                2130968883,
                2130969140, 2130969141,
                2130969448,
                2130969574,
                2130969797
        };
        // attrsQ5 has ten values, 2130968902 through 2130968912, with 2130968907 left out. From
        // index 5 onward, each element is one more than it would be in an unbroken run; for
        // example, index 5 reads 2130968908.
        attrsQ5 = new int[]{2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912};
        attrsQ5Upper = new int[]{16843161};
        attrsR2 = new int[]{2130968820, 2130968997, 2130969037, 2130969120, 2130969580, 2130969593};
        attrsR2Upper = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969089, 2130969098, 2130969099, 2130969100, 2130969821};
        attrsR4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969505, 2130969633};
        attrsR5 = new int[]{2130968944};
        attrsS2 = new int[]{2130968680, 2130968681};
        attrsS2Upper = new int[]{16843017, 16843264, 2130969102};
        // attrsS4 and attrsW4 are built from the same two-value literal, 2130968727 and
        // 2130969836. attrsT5 holds only the second of these values.
        attrsS4 = new int[]{2130968727, 2130969836};
        // attrsS4Upper is the unbroken run 2130969400 to 2130969405, six values, so element i
        // equals 2130969400 plus i.
        attrsS4Upper = new int[]{2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405};
        attrsS5 = new int[]{16843044, 16843045, 16843074, 2130969582, 2130969607, 2130969650, 2130969651, 2130969653, 2130969761, 2130969762, 2130969763, 2130969803, 2130969810, 2130969811};
        attrsT4 = new int[]{2130968633, 2130968634, 2130968977, 2130969428, 2130969430, 2130969477, 2130969509, 2130969510, 2130969511, 2130969814};
        attrsT5 = new int[]{2130969836};
        attrsU1 = new int[]{2130969163, 2130969165, 2130969166};
        attrsU4 = new int[]{2130969450, 2130969453};
        attrsU5 = new int[]{16842754, 16842994, 16843087};
        // attrsV2 has 17 values, and only its first, 16842766, is below 17 million. Its values
        // include the 2130969564 and 2130969567 pair shared across several arrays.
        attrsV2 = new int[]{16842766,
                2130968666, 2130968667,
                2130968694,
                2130968997,
                2130969011,
                2130969049, 2130969050,
                2130969120,
                2130969133,
                2130969385,
                2130969506,
                2130969536, 2130969564, 2130969567, 2130969580,
                2130969834
        };
        attrsV4 = new int[]{2130968964, 2130968969, 2130968970, 2130968972};
        attrsV4Upper = new int[]{2130968641, 2130968922, 2130969218, 2130969406, 2130969429, 2130969581};
        // attrsV5 has 26 values: the unbroken run 2130969654 to 2130969675, which is 22 values,
        // followed by 2130969677 and 2130969679 to 2130969681. Indices 0 through 21 read
        // 2130969654 plus the index, and index 22 reads 2130969677.
        attrsV5 = new int[]{2130969654, 2130969655, 2130969656, 2130969657, 2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664, 2130969665, 2130969666, 2130969667, 2130969668, 2130969669, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674, 2130969675, 2130969677, 2130969679, 2130969680, 2130969681};
        attrsW2 = new int[]{
                16843165, 16843166, 16843169,
                16843170, 16843171, 16843172,
                16843265, 16843275,
                16844048, 16844049, 16844050,
                16844051
        };
        attrsW4 = new int[]{2130968727, 2130969836};
        attrsW4Upper = new int[]{2130968941, 2130969219};
        // attrsW6 has 16 values, twelve of them below 17 million. Its last four values,
        // 2130969090, 2130969099, 2130969687 and 2130969743, also appear, in the same order, among
        // the last six values of toolbarAttrs.
        attrsW6 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969090, 2130969099, 2130969687, 2130969743};
        attrsX2 = new int[]{16843173, 16844052};
        attrsX3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969175, 2130969187, 2130969188, 2130969195, 2130969196, 2130969200};
        attrsX4 = new int[]{2130969684, 2130969685, 2130969686};
        attrsY1 = new int[]{2130968806, 2130968809};
        attrsY2 = new int[]{2130968631, 2130968691, 2130968712, 2130968898, 2130968921, 2130969150, 2130969151, 2130969152, 2130969153, 2130969460, 2130969538, 2130969539, 2130969543, 2130969850};
        attrsY4 = new int[]{16843093, 16843097, 16843173, 2130969335, 2130969564};
        attrsY7 = new int[]{16842804, 2130969009, 2130969010};
        attrsZ2 = new int[]{2130969462, 2130969464, 2130969465, 2130969468};
        attrsZ4 = new int[]{2130968666, 2130968997, 2130969173, 2130969174, 2130969179, 2130969180, 2130969184, 2130969185, 2130969186, 2130969198, 2130969199, 2130969200, 2130969210, 2130969391};
        // attrsZ4Lower is exactly the two-value pair 2130969564 and 2130969567, which is also
        // found inside attrsZ4's neighbours attrsB5, attrsM6 and navigationAttrs.
        attrsZ4Lower = new int[]{2130969564, 2130969567};
        badgeAttrs = new int[]{2130968628};
        // buttonAttrs has six values. Five of them, 2130968656, 2130968664, 2130969114, 2130969643
        // and 2130969788, also appear in themeAttrs, but 2130968817 does not.
        buttonAttrs = new int[]{2130968656, 2130968664, 2130968817, 2130969114, 2130969643, 2130969788};
        cardAttrs = new int[]{16843065, 2130969119, 2130969162, 2130969396, 2130969573, 2130969575, 2130969804, 2130969807, 2130969809};
        chipAttrs = new int[]{2130968657, 2130968668, 2130968669, 2130968671, 2130968672, 2130968673, 2130969131, 2130969132, 2130969383, 2130969447, 2130969841, 2130969842};
        dialogAttrs = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        drawerAttrs = new int[]{16843072, 2130969177};
        emptyAttrs = new int[0];
        flagAttrs = new int[]{16842931};
        // gridAttrs begins with 16843161, which is also the whole of attrsQ5Upper and the second
        // element of listAttrs. Its last three elements, 16843849 to 16843851, are consecutive.
        gridAttrs = new int[]{16843161, 16843849, 16843850, 16843851};
        imageAttrs = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        layoutAttrs = new int[]{16843071};
        listAttrs = new int[]{16842960, 16843161};
        menuAttrs = new int[]{2130968666, 2130968997, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969122, 2130969439, 2130969462, 2130969464, 2130969465};
        // navigationAttrs has 42 elements: seven near 16.8 million and 35 above 2.13 billion. The
        // larger values include the runs 2130968780 to 2130968786 and 2130968810 to 2130968816.
        navigationAttrs = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968769, 2130968770, 2130968773, 2130968774, 2130968776, 2130968777, 2130968778, 2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968791, 2130968792, 2130968793, 2130968795, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130969011, 2130969120, 2130969135, 2130969139, 2130969536, 2130969564, 2130969567, 2130969580, 2130969733, 2130969748};
        progressAttrs = new int[]{2130969623, 2130969624, 2130969626, 2130969627};
        ratingAttrs = new int[]{16843074, 2130969767, 2130969768, 2130969769};
        // recyclerAttrs has two values below 17 million, followed by a long ascending list above
        // 2.13 billion that begins with the run 2130968579 to 2130968591. Its last line ends with
        // 2130969866 and has no trailing comma.
        recyclerAttrs = new int[]{
                16842839, 16842926,
                2130968579,
                2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
                2130968585,
                2130968586, 2130968587, 2130968588,
                2130968589, 2130968590,
                2130968591,
                2130968593, 2130968594, 2130968595, 2130968596, 2130968597,
                2130968598,
                2130968599, 2130968600, 2130968601,
                2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
                2130968607, 2130968608, 2130968609, 2130968610, 2130968611,
                2130968615,
                2130968621, 2130968622, 2130968623, 2130968624,
                2130968648,
                2130968695,
                2130968714, 2130968715,
                2130968716, 2130968717,
                2130968718,
                2130968724, 2130968725,
                2130968766,
                2130968775,
                2130968830, 2130968831, 2130968832,
                2130968834, 2130968835, 2130968836, 2130968837,
                2130968855,
                2130968857,
                2130968868,
                2130968899,
                2130968959, 2130968960, 2130968961,
                2130968968,
                2130968973,
                2130968990, 2130968991, 2130968994, 2130968995, 2130968996,
                2130969129,
                2130969148,
                2130969315, 2130969316, 2130969317, 2130969318,
                2130969321, 2130969322, 2130969323, 2130969324,
                2130969325, 2130969326, 2130969327, 2130969328, 2130969329,
                2130969469, 2130969470, 2130969471,
                2130969499,
                2130969501,
                2130969515,
                2130969517, 2130969518, 2130969519,
                2130969557, 2130969558, 2130969559, 2130969560,
                2130969605, 2130969606,
                2130969652,
                2130969710,
                2130969712, 2130969713, 2130969714,
                2130969716, 2130969717, 2130969718, 2130969719,
                2130969731, 2130969732,
                2130969790, 2130969791,
                2130969794, 2130969795,
                2130969843,
                2130969857, 2130969858, 2130969859, 2130969860,
                2130969861, 2130969862, 2130969863, 2130969864,
                2130969865, 2130969866
        };
        // searchAttrs has 19 elements: three near 16.8 million and sixteen above 2.13 billion. It
        // ends with the 2130969564 and 2130969567 pair, at indices 17 and 18.
        searchAttrs = new int[]{
                16843039, 16843040, 16843840,
                2130968666,
                2130968682, 2130968683, 2130968684, 2130968685, 2130968686,
                2130968688, 2130968689, 2130968690,
                2130969107,
                2130969462, 2130969464, 2130969465, 2130969468,
                2130969564, 2130969567
        };
        sliderAttrs = new int[]{2130969302, 2130969303, 2130969304};
        spinnerAttrs = new int[]{16842994, 2130968721, 2130968722, 2130969319, 2130969320, 2130969435, 2130969583, 2130969595};
        // swipeAttrs has 13 values. It includes 2130968890, 2130968891, 2130968893, 2130968894 and
        // 2130968896 from attrsB5Upper's run, but not 2130968892 or 2130968895.
        swipeAttrs = new int[]{16843071, 16843072, 2130968740, 2130968741, 2130968742, 2130968746, 2130968747, 2130968750, 2130968890, 2130968891, 2130968893, 2130968894, 2130968896};
        switchAttrs = new int[]{16843033, 2130969613, 2130969772, 2130969773};
        tabAttrs = new int[]{16842964, 16843919, 16844096, 2130968997, 2130969027, 2130969309, 2130969310, 2130969629};
        textAttrs = new int[]{2130969026, 2130969168};
        // themeAttrs has 29 values, all above 2.13 billion, and they include the run 2130968884 to
        // 2130968889 also found in attrsC8. Because it is the second-to-last assignment, reading
        // it before the class is initialized starts the whole static block, not just this line.
        themeAttrs = new int[]{2130968656, 2130968664, 2130968665, 2130968884, 2130968885, 2130968886, 2130968887, 2130968888, 2130968889, 2130968930, 2130968962, 2130968963, 2130968997, 2130969114, 2130969121, 2130969129, 2130969130, 2130969134, 2130969161, 2130969183, 2130969331, 2130969440, 2130969500, 2130969507, 2130969508, 2130969639, 2130969643, 2130969774, 2130969788};
        // toolbarAttrs has 22 elements, and only its first, 16842804, is below 17 million. It is
        // the last field assigned, so by the time the static block ends, every blank final
        // declared above holds a non-null array.
        toolbarAttrs = new int[]{16842804, 2130968649, 2130968650, 2130968651, 2130968652, 2130968653, 2130968978, 2130968979, 2130968980, 2130968981, 2130968983, 2130968984, 2130968985, 2130968986, 2130969001, 2130969057, 2130969090, 2130969099, 2130969211, 2130969312, 2130969687, 2130969743};
    }
}
