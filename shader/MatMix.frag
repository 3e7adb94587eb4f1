// Mixes the first material (unit 0) into the second (unit 1) where the mix map (unit 3) is
// bright, weighted by myAmp1.
uniform sampler2D myTexture1;
uniform sampler2D myTexture2;
uniform sampler2D myTexture3;
uniform sampler2D myTexture4;
uniform float myAmp1;

void main()
{
	vec4 mat1 = texture2D(myTexture1, gl_TexCoord[0].st);
	vec4 mat2 = texture2D(myTexture2, gl_TexCoord[1].st);
	float mix_factor = clamp(texture2D(myTexture4, gl_TexCoord[0].st).r * myAmp1, 0.0, 1.0);
	gl_FragColor = gl_Color * mix(mat2, mat1, mix_factor);
}
