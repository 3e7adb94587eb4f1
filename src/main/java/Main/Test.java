package Main;

public class Test {

    public static void main(String[] args){
        double valeurdouble = 15.0;
        double valeurfloat = 15.0f; // el valor float es de 4 bytes en el double es de 8 bytes
        double valeurint = 15;

        // All three calls pass 15.0 and discard the result.
        Test.perimetre(valeurdouble);
        Test.perimetre(valeurfloat);
        Test.perimetre(valeurint);

    }
    public static double perimetre(double r){
        // Returns π·r·r; r = 15 gives about 706.86.
        return Math.PI*r*r;
    }
}
