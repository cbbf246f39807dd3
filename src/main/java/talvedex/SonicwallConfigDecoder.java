package talvedex;

/**
 * This holds the decoded config of one opened file. The window creates a new one on each Open,
 * beside a new SonicwallConfigReader; the reports that would use it are not implemented yet.
 */
public class SonicwallConfigDecoder {
}
