// The viewer's textures, each weighted by its VCA's value.
uniform sampler2D myTexture1;
uniform sampler2D myTexture2;
uniform sampler2D myTexture3;
uniform sampler2D myTexture4;
uniform sampler2D myTexture5;
uniform sampler2D myTexture6;
uniform sampler2D myTexture7;
uniform sampler2D myTexture8;
uniform sampler2D myTexture9;
uniform sampler2D myTexture10;
uniform sampler2D myTexture11;
uniform sampler2D myTexture12;
uniform sampler2D myTexture13;
uniform sampler2D myTexture14;
uniform sampler2D myTexture15;

uniform float myAmp1;
uniform float myAmp2;
uniform float myAmp3;
uniform float myAmp4;
uniform float myAmp5;
uniform float myAmp6;
uniform float myAmp7;
uniform float myAmp8;
uniform float myAmp9;
uniform float myAmp10;
uniform float myAmp11;
uniform float myAmp12;
uniform float myAmp13;
uniform float myAmp14;
uniform float myAmp15;

void main()
{
	vec2 uv = gl_TexCoord[0].st;
	gl_FragColor = gl_Color * (texture2D(myTexture1, uv) * myAmp1
		+ texture2D(myTexture2, uv) * myAmp2
		+ texture2D(myTexture3, uv) * myAmp3
		+ texture2D(myTexture4, uv) * myAmp4
		+ texture2D(myTexture5, uv) * myAmp5
		+ texture2D(myTexture6, uv) * myAmp6
		+ texture2D(myTexture7, uv) * myAmp7
		+ texture2D(myTexture8, uv) * myAmp8
		+ texture2D(myTexture9, uv) * myAmp9
		+ texture2D(myTexture10, uv) * myAmp10
		+ texture2D(myTexture11, uv) * myAmp11
		+ texture2D(myTexture12, uv) * myAmp12
		+ texture2D(myTexture13, uv) * myAmp13
		+ texture2D(myTexture14, uv) * myAmp14
		+ texture2D(myTexture15, uv) * myAmp15);
}
