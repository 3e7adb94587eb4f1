package LantaNia;

/**
 * A pair of values, such as a VCA and one of its filters.
 */
public class Tuple<S1, S2>
{
	S1	s1;
	S2	s2;

	public Tuple(S1 s1, S2 s2)
	{
		this.s1 = s1;
		this.s2 = s2;
	}

	public S1 getS1()
	{
		return s1;
	}

	public S2 getS2()
	{
		return s2;
	}
}
