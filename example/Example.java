/*
 * Runs the whole round trip: a simulated GeneticDataBase is turned into MAP and PED lines, and
 * those lines are written to files in a fresh temporary folder. PLINKIO then parses the files into
 * a new GeneticDataBase. LDAnalysis works on that parsed copy rather than the simulated one, so
 * the LD printed reflects what survived the file format.
 */
import com.application.data.gendat.GeneticDataBase;
import com.application.io.plink.PLINKIO;
import com.application.logic.gencalc.LDAnalysis;
import com.application.logic.simulation.SimulateGenotypes;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

/**
 * Simulates a small data set, writes it as PLINK MAP/PED, reads it back and prints the LD matrix of
 * the first four variants.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        GeneticDataBase simulated = SimulateGenotypes.simulateGeneticData(20, 6, 2, 3);

        Path dir = Files.createTempDirectory("gendata-example");
        Path map = dir.resolve("sim.map");
        Path ped = dir.resolve("sim.ped");
        Files.write(map, PLINKIO.produceMapOutput(simulated));
        Files.write(ped, PLINKIO.producePedOutput(simulated));

        GeneticDataBase read = PLINKIO.processInput(map.toString(), ped.toString());
        System.out.println("Read " + read.allSamples.size() + " samples and " + read.allVariants.size() + " variants");

        // The list holds variant positions, so the matrix is 4 by 4, with one row per listed
        // index.
        Double[][] ld = LDAnalysis.calculateLD(read.allSamples, List.of(0, 1, 2, 3), read.allVariants);
        System.out.println("LD (r^2) of variants 1 to 4:");
        for (Double[] row : ld) {
            System.out.println(Arrays.toString(row));
        }
    }
}
